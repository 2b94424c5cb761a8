// Stand-in for the maker's IVS sign-in/activation client (its service can't be had): every login and every
// activation check is refused as the service refuses an unknown user (401), so no serial is ever activated.
package com.torvibex.component.ivs;

import android.content.Context;

import com.torvibex.component.ivs.model.IvsActivatedCustomerSerials;
import com.torvibex.component.ivs.model.IvsActivatedSerial;
import com.torvibex.component.ivs.model.IvsPlatform;
import com.torvibex.component.ivs.model.IvsUser;
import com.torvibex.component.ivs.net.Request;
import com.torvibex.component.ivs.net.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IvsController {
    private final IvsClientResources resources;

    public IvsController(Context context, IvsClientResources resources) {
        this.resources = resources;
    }

    // activation check of the stored user
    public IvsActivatedCustomerSerials getActivatedCustomerSerialCodes() {
        IvsUser user = IvsUser.restore(resources);
        return getActivatedCustomerSerialCodes(user.getLogin(), null);
    }

    public IvsActivatedCustomerSerials getActivatedCustomerSerialCodes(String login, String password) {
        return new IvsActivatedCustomerSerials(Status.HTTP_CODE_401_UNAUTHORIZED_LOGIN, new Request(401), new IvsUser(login, null), null);
    }

    public static List<IvsActivatedSerial> getFilteredByPlatform(List<IvsActivatedSerial> serials, IvsPlatform.PlatformEnum... platforms) {
        List<IvsActivatedSerial> result = new ArrayList<IvsActivatedSerial>();
        if (serials != null)
            for (IvsActivatedSerial serial : serials)
                if (Arrays.asList(platforms).contains(serial.getPlatform().getPlatform()))
                    result.add(serial);
        return result;
    }
}
