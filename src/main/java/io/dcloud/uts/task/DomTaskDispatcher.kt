package io.dcloud.uts.task

import io.dcloud.uts.utslib.UTSPlatform

class DomTaskDispatcher : UTSTaskDispatcher(null) {
    override fun async(action: (Any?) -> Unit, param: Any?) {
        // With no platform adapter installed, the action is dropped and never runs.
        UTSPlatform.platformAdapter?.doSthOnDomThread(fun(){
            action(param);
        }); // UTS Runable(Java Class) is a SAM
    }
}
