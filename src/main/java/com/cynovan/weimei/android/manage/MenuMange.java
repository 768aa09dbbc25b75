/*
 * Keeps a single listener for menu item clicks and passes each click's int value to it. Setting a
 * new listener replaces the old one, so only the last one registered gets clicks.
 */
package com.cynovan.weimei.android.manage;

import com.cynovan.weimei.android.modle.login.LoginInfoModel;

public class MenuMange {

    private static MenuMange menuMange = null;
    private LoginInfoModel user;
    private MenuMangeItemOnClickListioner mangeItemOnClickListioner ;

    public static MenuMange getInstance() {
        if (menuMange == null) {
            synchronized (UserInfoMannage.class) {
                menuMange = new MenuMange();
            }
        }
        return menuMange;
    }

    private MenuMange() {
    }

    public MenuMangeItemOnClickListioner getMangeItemOnClickListioner() {
        return mangeItemOnClickListioner;
    }

    public void setMangeItemOnClickListioner(MenuMangeItemOnClickListioner mangeItemOnClickListioner) {
        this.mangeItemOnClickListioner = mangeItemOnClickListioner;
    }

    /**
     * Does nothing while no listener is set.
     */
    public void onItemClick(int data){
        if (mangeItemOnClickListioner != null){
            mangeItemOnClickListioner.onItemClick(data);
        }
    }


    public interface MenuMangeItemOnClickListioner {
        public void onItemClick(int data);
    }

}
