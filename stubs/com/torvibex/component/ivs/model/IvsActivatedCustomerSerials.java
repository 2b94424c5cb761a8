// Stand-in for the maker's IVS sign-in/activation client (its service can't be had): answer to a login or activation check.
package com.torvibex.component.ivs.model;

import com.torvibex.component.ivs.net.Request;
import com.torvibex.component.ivs.net.Status;

import java.util.List;

/**
 * Holds the status, request, user and serial list passed in; IvsController's refusals pass a null
 * list.
 */
public class IvsActivatedCustomerSerials {
    private final Status status;
    private final Request request;
    private final IvsUser user;
    private final List<IvsActivatedSerial> curActivatedSerials;

    public IvsActivatedCustomerSerials(Status status, Request request, IvsUser user, List<IvsActivatedSerial> curActivatedSerials) {
        this.status = status;
        this.request = request;
        this.user = user;
        this.curActivatedSerials = curActivatedSerials;
    }

    public Status getStatus() {
        return status;
    }

    public Request getRequest() {
        return request;
    }

    public IvsUser getUser() {
        return user;
    }

    public List<IvsActivatedSerial> getCurActivatedSerials() {
        return curActivatedSerials;
    }
}
