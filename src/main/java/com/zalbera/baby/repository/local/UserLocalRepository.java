/*
 * Lookup of users by id from a lazily created singleton, built through a holder class; getUser
 * returns null for every id.
 */
package com.zalbera.baby.repository.local;

import com.zalbera.baby.model.User;

public class UserLocalRepository {

    private UserLocalRepository() {}

    private static final class InstanceHolder {
        public static final UserLocalRepository _instance = new UserLocalRepository();
    }

    public static UserLocalRepository getInstance() {
        return InstanceHolder._instance;
    }

    public User getUser(String userId){
        return null;
    }

}
