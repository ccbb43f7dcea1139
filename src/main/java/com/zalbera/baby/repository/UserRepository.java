/*
 * Keeps the signed-in user and a tag list as Gson JSON strings in preferences under the keys
 * "current" and "tags", and forwards lookups by id to UserLocalRepository. Each getter returns
 * null when its key holds a missing or empty string. Each updater stores an empty string for null,
 * so the next read yields null, and always reports true.
 */
package com.zalbera.baby.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbera.baby.AppConfig;
import com.zalbera.baby.model.PTag;
import com.zalbera.baby.model.User;
import com.zalbera.baby.repository.local.UserLocalRepository;
import com.zalbera.baby.util.PrefUtil;
import com.zalbera.devlibrary.util.StringUtil;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Type;
import java.util.List;

public class UserRepository {

    private static final String TAG = UserRepository.class.getSimpleName();

    private static final class InstanceHolder {
        public static final UserRepository _instance = new UserRepository();
    }

    public static UserRepository getInstance() {
        return UserRepository.InstanceHolder._instance;
    }

    // Current user is kept as JSON in preferences
    public User getCurrentUser() {
        String current = PrefUtil.getString(AppConfig.PrefConfig.PREF_CURRENT);
        if (StringUtil.isNullOrEmpty(current)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(current, User.class);
    }

    public boolean updateCurrentUser(User u) {
        if (u == null) {
            // An empty string, not removal, marks "no user"; getCurrentUser treats it as null
            // through the isNullOrEmpty check.
            PrefUtil.saveString(AppConfig.PrefConfig.PREF_CURRENT, "");
        } else {
            PrefUtil.saveString(AppConfig.PrefConfig.PREF_CURRENT, (new Gson()).toJson(u));
        }
        return true;
    }

    public User getUser(String userId) {
        return UserLocalRepository.getInstance().getUser(userId);
    }

    public boolean updateUser(User user) {
        return true;
    }

    public List<PTag> getTags() {
        String curTags = PrefUtil.getString(AppConfig.PrefConfig.PREF_TAGS);
        Log.d(TAG, "savedTags " + curTags);
        if (StringUtil.isNullOrEmpty(curTags)) {
            return null;
        }
        // The anonymous TypeToken subclass captures the generic List<PTag> type, so Gson builds a
        // list of PTag objects rather than raw maps.
        Type t = new TypeToken<List<PTag>>() {
        }.getType();
        List<PTag> all = (new Gson()).fromJson(curTags, t);
        return all;
    }

    public boolean updateTags(List<PTag> tags) {
        if (tags == null) {
            PrefUtil.saveString(AppConfig.PrefConfig.PREF_TAGS, "");
        } else {
            PrefUtil.saveString(AppConfig.PrefConfig.PREF_TAGS, (new Gson()).toJson(tags));
        }
        return true;
    }
}
