/*
 * Shows the result screen after a boost as a scrolling AtlasInfoFlow card feed. onCreate reads the
 * freed RAM from the "ramfree" extra and sets up the flow. The callback passed to options.attach
 * then builds the card list in fillCards and hands it to the flow. adListener is registered on
 * NativeAdCache before ResultAdLoader starts loading, so ads that arrive later are pushed to the
 * top of the feed, and onDestroy unregisters it. The permission card and onActivityResult share
 * request code 1001 and optimizeCard, so the card can be removed once usage access is granted.
 */
package com.elderex.superb.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import atlas.moses.core.InfoFlowController;
import atlas.moses.core.InfoFlowOptions;
import atlas.moses.view.AtlasInfoFlow;

import com.lanvavik.launcher.stats.StatReporter;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.cards.provider.AdCardBuilder;
import com.lanvavik.tools.booster.cards.provider.FlowScrollListener;
import com.lanvavik.tools.booster.cards.provider.PromoCardProvider;
import com.lanvavik.tools.booster.cards.provider.SmartLockCardProvider;
import com.lanvavik.tools.booster.cards.provider.model.AdCardData;
import com.lanvavik.tools.booster.cards.provider.model.PromoCardData;
import com.lanvavik.tools.booster.cards.provider.model.SmartLockCardData;
import com.lanvavik.tools.booster.cards.provider.model.TipCardData;
import com.lanvavik.tools.booster.util.FileSizeFormatter;
import com.lanvavik.tools.booster.util.StringFormatter;
import com.taldario.fw.callback.ResultCallback;
import com.elderex.superb.booster.R;
import com.elderex.superb.booster.flow.AdSource;
import com.elderex.superb.booster.flow.DataSourceFactory;
import com.elderex.superb.booster.flow.PageSource;
import com.valtaza.ads.loader.NativeAdCache;
import com.valtaza.ads.loader.ResultAdLoader;
import com.valtaza.ads.prefetch.AdPrefetcher;
import com.valtaza.ads.preload.AdPreloader;
import com.valtaza.ads.report.CardReporter;
import com.turbo.global.utils.RandomUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.galvalor.sdk.utils.LockerState;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.ResultCode;
import org.galvalor.stark.nativeads.listener.NativeAdListener;

public class BoostResultActivity extends ProcessBaseActivity implements View.OnClickListener {

    /**
     * 盒子数据流
     */
    AtlasInfoFlow infoFlow;
    /**
     * Returned by options.attach; the promo card uses its cardAdapter to refresh a single card,
     * and onDestroy destroys it.
     */
    InfoFlowController infoFlowController;

    /**
     * 优化加强提示卡片引用
     */
    com.taldario.common.card.Card<com.lanvavik.tools.booster.cards.provider.model.CardData> optimizeCard = null;

    /**
     * boost 释放的Ram
     */
    long freedRam = 0;

    /**
     * Passed to Ultron.hasRootAccess when choosing which tip card to show.
     */
    com.ultron.rv3.core.UltronManager ultronManager = null;

    Context appContext = null;

    /**
     * 是否已加载卡片
     */
    private boolean cardsAdded;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.boost_result_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // Stays 0 when there is no intent or no extra. fillCards multiplies it by 1024 before
            // formatting it.
            freedRam = intent.getLongExtra("ramfree", 0);
        }
        appContext = getApplicationContext();
        ultronManager = com.ultron.rv3.api.Ultron.getManager(getApplicationContext());

        findViewById(R.id.back).setOnClickListener(this);
        infoFlow = (AtlasInfoFlow) findViewById(R.id.info_flow);
        InfoFlowOptions options = new InfoFlowOptions(this, "tc_flow");
        options.layoutId = R.layout.atlas_default_info_flow_view;
        options.dataSource = DataSourceFactory.create();
        options.adSource = new AdSource(62000);
        options.pageSource = new PageSource(options, 102);
        // The card list is built only inside this callback, once attach reports back, and the
        // loading view is hidden just before the cards are set.
        infoFlowController = options.attach(infoFlow, new ResultCallback() {
                    @Override
                    public void onResult(Object o) {
                        final InfoFlowOptions flow = (InfoFlowOptions) o;
                        List cards = new ArrayList();
                        fillCards(cards);
                        flow.loadingView.hide();
                        infoFlow.setCards(cards);
                    }
                });
        infoFlow.getAtlasInfoFlowRecyclerView().addOnScrollListener(new FlowScrollListener());

        View finishBtn = findViewById(R.id.finish_btn);
        finishBtn.setOnClickListener(this);
        com.elderex.superb.booster.ButtonStyler.apply(finishBtn);
        // The listener is registered before load() starts, so an ad delivered by that load reaches
        // adListener.
        NativeAdCache.getInstance(getApplicationContext()).addListener(adListener);
        ResultAdLoader.getInstance(getApplicationContext()).load();

        // Prefetching is attempted only while a network connection is reported.
        if (org.interlaken.common.net.NetworkUtils.isConnected(getApplicationContext())) {
            AdPrefetcher.prefetch(getApplicationContext());
        }
    }

    /**
     * Appends cards in a fixed order: RAM result, then at most one ad kind (emergency or cached
     * native), promo, usage-permission, root or accessibility tip, and smart lock. Each card
     * except the result and the tip appears only when its provider or roll yields one.
     */
    private void fillCards(List cards) {
        // Set when an emergency ad card is added, which suppresses the native ad cards below.
        boolean emergencyAdAdded = false;
        // 释放内存
        com.lanvavik.tools.booster.cards.provider.model.ResultCardData result = new com.lanvavik.tools.booster.cards.provider.model.ResultCardData();
        result.title = getString(R.string.ram_manager);
        // freedRam of 2048 is passed to FileSizeFormatter as 2048 * 1024 = 2,097,152.
        result.summary = StringFormatter.format(this, R.string.boost_freed_ram, 1, FileSizeFormatter
                .format((freedRam * 1024)));
        result.style = com.lanvavik.tools.booster.cards.provider.CardStyles.boostResult;
        cards.add(com.elderex.superb.booster.cpu.ui.CardFactory.createCard(result));

        // 运营广告
        float emergencyAdPossibility = com.cloudconfig.lib.api.ConfigReader.getFloat(getApplicationContext(), "emergency_ads", "ad.showpossibility", 0f);
        // The probability comes from key ad.showpossibility in config group emergency_ads and
        // defaults to 0f when unset.
        boolean shouldShowOp = RandomUtils.chance(emergencyAdPossibility);
        if (shouldShowOp) {
            com.lanvavik.tools.booster.cards.provider.model.EmergencyAdData emergencyAdData = com.lanvavik.tools.booster.cards.provider.EmergencyAdProvider.load(appContext, 2);
            if (emergencyAdData != null) {
                emergencyAdAdded = true;
                cards.add(com.elderex.superb.booster.cpu.ui.CardFactory.createCard(emergencyAdData));
            }
        }
        // Unlike the emergency roll, this probability defaults to 1f.
        boolean canShowVolt = RandomUtils.chance(com.cloudconfig.lib.api.ConfigReader.getFloat(getApplicationContext(),
                "config",
                "show_ads_in_boost_result_possibility", 1f));
        if (!emergencyAdAdded && canShowVolt) {
            List<AdCardData> adCards = new ArrayList<>();
            // pollAd takes one ad out of the shared cache, which may leave the cache empty.
            NativeAd nativeAd = NativeAdCache.getInstance(getApplicationContext()).pollAd();
            if (nativeAd != null) {
                AdCardBuilder.fill(2, adCards, nativeAd);
            }
            // The shown-ad stat is counted only when AdCardBuilder produced at least one card.
            if (adCards.size() > 0) {
                for (AdCardData data : adCards) {
                    cards.add(com.elderex.superb.booster.cpu.ui.CardFactory.createCard(data));
                }
                StatReporter.reportEventCount(50058, 1);// 记录展示次数
            }
        }

        final PromoCardData promoCard = PromoCardProvider.load(getApplicationContext(), 4);
        if (promoCard != null) {
            final com.taldario.common.card.Card<com.lanvavik.tools.booster.cards.provider.model.CardData> cardWrapper = com.elderex.superb.booster.cpu.ui.CardFactory
                    .createItemCard(promoCard);
            // The same listener serves both the whole card and its button.
            promoCard.clickListener = promoCard.buttonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing()) {
                        // With the locker off, a click preloads ads. With it on, the card is
                        // switched to the saved-on summary without an action, and only this card
                        // is refreshed. Both paths then write the enable flag and report the
                        // click.
                        if (!LockerState.isEnabled(getApplicationContext())) {
                            AdPreloader.preload(getApplicationContext());
                        } else {
                            promoCard.summary = getString(R.string
                                    .result_screen_save_on_summery);
                            promoCard.showAction = false;
                            promoCard.cardPosition = 4;
                            if (infoFlowController != null) {
                                infoFlowController.cardAdapter.notifyCardChanged(cardWrapper);
                            }
                        }
                        com.elderex.superb.booster.taskmanager.PrefUtils
                                .putString(getApplicationContext(),
                                        "charging_locker_enable",
                                        "true");

                        // After the locker-on branch, cardPosition has been set to 4 before it is
                        // reported.
                        CardReporter.report(promoCard.cardPosition);

                        StatReporter.reportEventCount(10083, 1);
                    }
                }
            };
            cards.add(cardWrapper);
        }

        com.lanvavik.tools.booster.cards.provider.model.PermissionCardData permissionCard = com.lanvavik.tools.booster.cards.provider.PermissionCardProvider
                .load(getApplicationContext());
        if (permissionCard != null) {
            final com.taldario.common.card.Card<com.lanvavik.tools.booster.cards.provider.model.CardData> cardWrapper = com.elderex.superb.booster.cpu.ui.CardFactory
                    .createCard(permissionCard);
            // Request code 1001 routes the permission result to onActivityResult.
            permissionCard.clickListener = permissionCard.buttonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing()) {
                        org.welberia.appexit.permission.UsageAccess.request(
                                BoostResultActivity.this, 1001);
                    }
                }
            };
            cards.add(cardWrapper);
            // Kept so onActivityResult can remove this card once access is granted.
            optimizeCard = cardWrapper;
        }



        // 以root和辅助功能的权限提示
        TipCardData rootAccessibilityData = new TipCardData();
        // A null title marks that no root tip was chosen, so the accessibility tip is used below.
        rootAccessibilityData.title = null;
        if (com.ultron.rv3.api.Ultron.hasRootAccess(getApplicationContext(), ultronManager)) {
                rootAccessibilityData.title = getString(R.string.boost_result_tip_title_for_root);
                rootAccessibilityData.summary = getString(R.string.boost_result_tip_summary_for_root);
        } else {
            if (com.ultron.rv3.api.Ultron.isDeviceRooted()) {
                // A rooted device without granted access gets the root tip only on even
                // elapsedRealtime milliseconds, about half the time. A reading of 12345 ms falls
                // through to the accessibility tip.
                if ((SystemClock.elapsedRealtime()) % 2 == 0) {
                    rootAccessibilityData.title = getString(R.string.boost_result_tip_title_for_root);
                    rootAccessibilityData.summary = getString(R.string.boost_result_tip_summary_for_root);
                }
            }
        }
        if (rootAccessibilityData.title == null) {
            rootAccessibilityData.title = getString(R.string.boost_result_tip_title_for_accessibility);
            rootAccessibilityData.summary = getString(R.string.boost_result_tip_summary_for_accessibility);
        }
        cards.add(com.elderex.superb.booster.cpu.ui.CardFactory.createItemCard(rootAccessibilityData));

        List tips = new ArrayList();
        if (!tips.isEmpty()) {
            final Iterator tipsIt = tips.iterator();
            while (tipsIt.hasNext()) {
                com.lanvavik.tools.booster.cards.provider.model.TipItem tipItem = (com.lanvavik.tools.booster.cards.provider.model.TipItem) tipsIt.next();
                cards.add(com.elderex.superb.booster.cpu.ui.CardFactory.createItemCard(tipItem));
            }
        }

        // The smart lock card is added only when its provider returns data.
        SmartLockCardData smartLockCard = SmartLockCardProvider.load(getApplicationContext());
        if (smartLockCard != null) {
            cards.add(com.elderex.superb.booster.cpu.ui.CardFactory.createItemCard(smartLockCard));
        }
    }

    @Override
    public void onClick(View v) {
        // Both the back and finish buttons simply close the screen.
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.finish_btn:
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // The listener must be removed here so later cache loads no longer call into this finished
        // activity or its flow.
        super.onDestroy();
        com.elderex.superb.booster.widget.WidgetManager.getInstance(getApplicationContext()).release();
        NativeAdCache.getInstance(getApplicationContext()).removeListener(adListener);
        if (infoFlowController != null) {
            infoFlowController.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the usage-access request is handled. Without a permission card there is nothing to
        // remove.
        if (requestCode == 1001) {
            if (optimizeCard == null) {
                return;
            }
            // The grant check runs only on API 21 and later; on older devices the card stays in
            // the feed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (org.welberia.appexit.permission.UsageAccess.isGranted(getApplicationContext())) {
                    if (infoFlow != null) {
                        infoFlow.removeCard(optimizeCard);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private static AdCardData buildAdCard(NativeAd ad) {
        AdCardData result = new AdCardData();
        result.nativeAd = ad;
        result.type = 1;
        return result;
    }

    /**
     * The first loaded ad is added to the feed, and any later ones replace the top card. Both
     * cases scroll to the top. cardsAdded is set only here, not by fillCards.
     */
    NativeAdListener adListener = new NativeAdListener() {

        @Override
        public void onAdLoaded(NativeAd ad) {
            // Null ads and ads arriving while the activity is finishing are dropped.
            if (ad != null && !isFinishing()) {
                com.taldario.common.card.Card<com.lanvavik.tools.booster.cards.provider.model.CardData> wrapper
                        = com.elderex.superb.booster.cpu.ui.CardFactory.createCard(buildAdCard(ad));
                if (cardsAdded) {
                    infoFlow.replaceTopCard(wrapper);
                    infoFlow.getAtlasInfoFlowRecyclerView().scrollToPosition(0);
                } else {
                    infoFlow.addCard(wrapper);
                    infoFlow.getAtlasInfoFlowRecyclerView().scrollToPosition(0);
                    cardsAdded = true;
                }
            }
        }

        // A failed load leaves the feed unchanged.
        @Override
        public void onAdFailed(ResultCode error) {

        }
    };
}
