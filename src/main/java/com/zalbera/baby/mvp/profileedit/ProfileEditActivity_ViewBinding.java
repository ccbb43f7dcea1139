/*
 * Fills the activity's view fields by looking up each layout id under a root view and checking its
 * type, and sets them all back to null on unbind. ButterKnife.bind(this) in the activity's
 * onCreate creates it after setContentView, so the lookups find the inflated layout. A missing id
 * or a wrong view type makes findRequiredViewAsType throw, with the quoted field name in the
 * message.
 */
package com.zalbera.baby.mvp.profileedit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbera.baby.R;
import com.zalbera.devlibrary.widget.TitleLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileEditActivity_ViewBinding implements Unbinder {
    private ProfileEditActivity target;

    @UiThread
    public ProfileEditActivity_ViewBinding(ProfileEditActivity target) {
        // Uses the window's decor view as the lookup root, so the whole content set by
        // setContentView is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileEditActivity_ViewBinding(ProfileEditActivity target, View source) {
        // The target is kept so that unbind can clear the same fields later.
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
        target.avatarContainer = Utils.findRequiredViewAsType(source, R.id.profile_edit_avatar_container, "field 'avatarContainer'", LinearLayout.class);
        target.nick = Utils.findRequiredViewAsType(source, R.id.profile_edit_nick, "field 'nick'", EditText.class);
        target.gender = Utils.findRequiredViewAsType(source, R.id.profile_edit_gender, "field 'gender'", TextView.class);
        target.genderContainer = Utils.findRequiredViewAsType(source, R.id.profile_edit_gender_container, "field 'genderContainer'", LinearLayout.class);
        target.profileLogout = Utils.findRequiredViewAsType(source, R.id.profile_logout, "field 'profileLogout'", TextView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.profile_edit_avatar, "field 'avatar'", CircleImageView.class);
        target.sign = Utils.findRequiredViewAsType(source, R.id.profile_edit_sign, "field 'sign'", EditText.class);
        target.mobile = Utils.findRequiredViewAsType(source, R.id.profile_edit_mobile, "field 'mobile'", TextView.class);
        target.weixin = Utils.findRequiredViewAsType(source, R.id.profile_edit_weixin, "field 'weixin'", TextView.class);
        target.mobileContainer = Utils.findRequiredViewAsType(source, R.id.profile_edit_mobile_container, "field 'mobileContainer'", LinearLayout.class);
        target.weixinContainer = Utils.findRequiredViewAsType(source, R.id.profile_edit_weixin_container, "field 'weixinContainer'", LinearLayout.class);
        target.age = Utils.findRequiredViewAsType(source, R.id.profile_edit_age, "field 'age'", EditText.class);
        target.area = Utils.findRequiredViewAsType(source, R.id.profile_edit_area, "field 'area'", TextView.class);
        target.profileEditTags = Utils.findRequiredViewAsType(source, R.id.profile_edit_tags, "field 'profileEditTags'", TextView.class);
        target.partnerId = Utils.findRequiredViewAsType(source, R.id.profile_edit_partner_id, "field 'partnerId'", TextView.class);
        target.ustatus = Utils.findRequiredViewAsType(source, R.id.profile_edit_ustatus, "field 'ustatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileEditActivity target = this.target;
        // A second unbind throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.title = null;
        target.avatarContainer = null;
        target.nick = null;
        target.gender = null;
        target.genderContainer = null;
        target.profileLogout = null;
        target.avatar = null;
        target.sign = null;
        target.mobile = null;
        target.weixin = null;
        target.mobileContainer = null;
        target.weixinContainer = null;
        target.age = null;
        target.area = null;
        target.profileEditTags = null;
        target.partnerId = null;
        target.ustatus = null;
    }
}
