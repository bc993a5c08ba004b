/*
 * Sends no requests, so both cancel methods do nothing.
 */
package com.obsatro.pinnengenterprise.model.personal;

public class ChangeEmailAddrModel implements IChangerEmailAddrModel {
    @Override
    public void cancelTask(String tag) {

    }

    @Override
    public void cancelAllTask() {

    }
}
