/*
 * Represents one app built from a root component type and a shared VueAppContext. Config and the
 * component registry live in the context, while installed plugins and mount state stay on the app.
 * use and component return the app so calls can be chained. mount must run before unmount, which
 * stops the root instance's scope and allows mounting again.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.IApp
import io.dcloud.uniapp.vue.shared.__DEV__
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.has

class VueApp(
    var type: CreateVueAppComponent,
    var context: VueAppContext
) {
    val version: String = "4.0.0"
    private var installedPlugins: LinkedHashSet<Any> = LinkedHashSet()
    val config: VueAppConfig
        get() = context.config
    private var isMounted = false
    private var instance: ComponentInternalInstance? = null

    fun use(plugin: UTSJSONObject, options: Any?): VueApp {
        // Duplicates are judged by LinkedHashSet equality; a repeat only warns in dev builds and
        // is not installed again.
        if (installedPlugins.has(plugin)) {
            if (__DEV__) {
                warn("Plugin has already been applied to target app.")
            }
        } else {
            installedPlugins.add(plugin)
            VuePlugin(plugin).install(this, options)
        }
        return this
    }

    /**
     * for just register a component
     */
    fun component(name: String, componentClass: CreateVueComponent): VueApp {
        if (__DEV__) {
            validateComponentName(name, context.config)
            if (context.components.has(name)) {
                warn("Component \"$name\" has already been registered in target app.")
            }
        }
        // Registration overwrites any earlier component under the same name; the duplicate check
        // only warns.
        context.components.set(name, componentClass)
        return this
    }

    /**
     * for just get a component
     */
    fun component(name: String): CreateVueComponent? {
        if (__DEV__) {
            validateComponentName(name, context.config)
        }
        // Yields null when the name is unregistered.
        return context.components.get(name) as CreateVueComponent?
    }

    /**
     * mount proxy native app
     */
    fun mount(app: IApp) {
        // A second mount warns and returns without creating another instance.
        if (!isMounted) {
            isMounted = true
        } else {
            warn("App(${app.appid}) has already been mounted.")
            return
        }
        instance = ComponentInternalInstance()
        (setupComponent(instance!!, type) as VueAppComponent).mount(
            app,
            this
        )
    }

    /**
     * unmount proxy native app
     */
    fun unmount() {
        if (!isMounted) {
            if (__DEV__) {
                warn("Cannot unmount an app that is not mounted.")
            }
        } else {
            isMounted = false
            instance?.scope?.stop()
            instance = null
        }
    }
}
