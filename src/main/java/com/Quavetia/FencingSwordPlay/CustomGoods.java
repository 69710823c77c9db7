/*
 * Represents one purchasable item for the store library. When a purchase succeeds, it updates the
 * activity's ad-free state with its own flag and then tells the Unity "Platform" object which SKU
 * was bought.
 */
package com.Quavetia.FencingSwordPlay;

import com.android.billingclient.api.Purchase;
import com.dm.doodlestorelibrary.Goods;
import com.unity3d.player.UnityPlayer;

public class CustomGoods extends Goods {
    private MainActivity mainActivity;
    private String sku;
    private boolean isAdFree;
    public CustomGoods(MainActivity mainActivity, String sku, boolean isAdFree) {
        super(sku);
        this.mainActivity = mainActivity;
        this.sku = sku;
        this.isAdFree = isAdFree;
    }

    @Override
    public final void onPurchaseSuccess(Purchase purchase) {
        mainActivity.setAdsFree(isAdFree);
        UnityPlayer.UnitySendMessage("Platform", "OnPurchaseSuccess", sku);
    }
}
