/*
 * Stand-in for the outside authentication server: its answer to authentication requests. Not part
 * of the project's own code.
 */
package com.obbenor.standin;

import com.obbenor.component.common.listener.EventListener;
import com.obbenor.component.common.listener.Filter;
import com.obbenor.component.dispatcher.DispatchContext;
import com.obbenor.hadrian.api.AuthenticationRequest;
import com.obbenor.hadrian.api.AuthenticationResponse;

/**
 * Answers each AuthenticationRequest with an AuthenticationResponse that is authenticated when the
 * users file holds the user with that password under that profile.
 */
public class AuthenticationListener implements EventListener, Filter
{
    private Users users;

    public AuthenticationListener(Users users)
    {
        this.users = users;
    }

    public boolean isOfInterest(Object event)
    {
        return event instanceof AuthenticationRequest;
    }

    public void onEvent(Object event)
    {
        AuthenticationRequest request = (AuthenticationRequest) event;
        AuthenticationResponse response = new AuthenticationResponse();
        response.setCorrelator(request.getCorrelator());
        response.setAuthenticated(users.checkPassword(request.getUserId(), request.getPassword())
                && users.hasProfile(request.getUserId(), request.getProfile()));
        ((DispatchContext) request.contextGet()).getResponseHandler().handleResponse(response);
    }
}
