/*
 * Abstract base for home-screen fragments that can be told to reload their data.
 */
package com.zalbera.baby.mvp.main;

import com.zalbera.baby.mvp.BaseMvpFragment;

public abstract class BaseHomeFragment extends BaseMvpFragment {
    public abstract void refreshFragmentData();

}
