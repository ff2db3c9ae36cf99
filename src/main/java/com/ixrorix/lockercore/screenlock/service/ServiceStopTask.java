/*
 * Runnable that calls stopSelf on the LockerThemeApplyService it was built with.
 */
package com.ixrorix.lockercore.screenlock.service;

final class ServiceStopTask implements Runnable {
    final LockerThemeApplyService service;

    ServiceStopTask(LockerThemeApplyService service){
        this.service=service;
    }

    @Override
    public final void run(){
        service.stopSelf();
    }
}
