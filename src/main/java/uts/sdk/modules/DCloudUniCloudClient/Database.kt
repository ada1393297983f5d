/*
 * Binds a client: collection() wraps its varargs into a UTSArray for Collection, and getCommand
 * and getGeo return shared companion objects.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSArray

open class Database(private var _client: UniCloudUnified){
	open fun collection(vararg args: Any): Collection {
		return Collection(_client, UTSArray<Any>(*args))
	}
	open fun getCommand():Command.Companion{
		return Command.Companion;
	}
	open fun getGeo(): DBGeo.Companion {
		return DBGeo.Companion;
	}
}
