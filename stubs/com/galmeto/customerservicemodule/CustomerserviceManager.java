// Stand-in for the customer-service chat SDK that this module wraps (a cloud service): it takes
// the user's data for the service's chat and keeps it; no chat window can open here.
package com.galmeto.customerservicemodule;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class CustomerserviceManager {
    private static final CustomerserviceManager INSTANCE = new CustomerserviceManager();
    private List<String> user;

    private CustomerserviceManager() {
    }

    public static CustomerserviceManager getInstance() {
        return INSTANCE;
    }

    /** Starts the service's chat as this user: id, name, avatar, phone, agent, device, app. */
    public void startChat(Context context, Object uid, String name, String avatar, String phone,
                          String agent, String device, String app) {
        user = Arrays.asList(String.valueOf(uid), name, avatar, phone, agent, device, app);
    }

    /** The user data of the last chat started. */
    public List<String> getUser() {
        return user;
    }
}
