/*
 * Spreads a batch of performance entry statuses to a shared list of all entries and to each
 * registered observer.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.UTSArray

open class PerformanceAllocate(
    private var _allEntryList: PerformanceObserverEntryListImpl,
    private var _observerList: UTSArray<PerformanceObserverImpl>
) {
    open fun pushEntryStatus(status: UTSArray<PerformanceEntryStatus>): Unit {
        this.pushAllEntryData(status);
        this.pushObserverList(status);
    }

    open fun pushAllEntryData(status: UTSArray<PerformanceEntryStatus>): Unit {
        status.forEach(fun(_entryStatus: PerformanceEntryStatus){
            _allEntryList.push(_entryStatus.getEntryData());
        });
    }

    open fun pushObserverList(status: UTSArray<PerformanceEntryStatus>): Unit {
        this._observerList.forEach(fun(_observer: PerformanceObserverImpl){
            var entryList = _observer.entryList;
            // Clearing first means each observer sees only this batch, not earlier ones.
            entryList.clear();
            status.forEach(fun(_entryStatus: PerformanceEntryStatus){
                var entryData = _entryStatus.getEntryData();
                // Only entries whose entryType is in the observer's entryTypes are forwarded.
                if (_observer.entryTypes.includes(entryData.entryType)) {
                    entryList.push(entryData);
                }
            });
            // Called once per observer per batch, even if no entry matched.
            _observer.dispatchCallback();
        });
    }
}
