package com.zalbera.devlibrary.widget;

public interface FloatMenuListener {

    /**
     * 菜单点击
     * @param menuIndex 菜单序号，从0开始。
     * 可以使用{@link FloatMenuMgr#MENU_ARTICLE}等几个常量来比较
     */
    public abstract void onMenuClicked(int menuIndex);
}
