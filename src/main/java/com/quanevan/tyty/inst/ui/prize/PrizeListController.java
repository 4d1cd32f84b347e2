package com.quanevan.tyty.inst.ui.prize;

import com.quanevan.service.social.model.SMdse;

import java.util.List;

/**
 * A prize list as PrizeActionHelper changes it: its items (changed in place), removing one,
 * redrawing, and reloading from the server.
 */
public interface PrizeListController {

    List<SMdse> getItems();

    void removeItem(int position);

    void notifyDataChanged();

    void refresh();
}
