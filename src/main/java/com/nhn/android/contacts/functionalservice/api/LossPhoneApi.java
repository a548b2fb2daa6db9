/*
 * Sends synchronous requests to the device-control endpoint through invoke, either reading the
 * lost-phone status or changing it to the server code of a LossPhoneStatusChangeCommand.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.auth.block.LossPhoneStatusChangeCommand;

public class LossPhoneApi extends AbstractContactsApi {

    public LossPhoneApi() {
        super(ContactsApiUrl.DEVICE_CONTROL.getFullUrl());
    }

    /**
     * Sends no "m" parameter at all, relying on whatever the endpoint does when no operation is
     * named.
     */
    public ContactsServerResponse connectForLossPhoneStatus() {
        ApiParameter params = new ApiParameter();
        return invoke(params);
    }

    public ContactsServerResponse connectForChangeLossPhoneStatus(LossPhoneStatusChangeCommand command) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "updateMobileDeviceStatus");
        // Only the command's server code reaches the server, as mobileDeviceStatusInt.
        params.putToGetParameter("mobileDeviceStatusInt", command.getServerCode());
        return invoke(params);
    }
}
