/*
 * Runs the app's main mixer screen for a Bluetooth speaker connection. onCreate binds the views,
 * scales the layout to the screen and then builds everything in init. Six channel item fragments
 * stay in fixed containers. At most one page at a time (balance, karaoke, modeling, setting or
 * about) is swapped into the shared fl_mainactivity_all_item container, and showMainScreen removes
 * it. A BleController is created and handed to the MainPresenter, which reports back through the
 * MainView callbacks. Those callbacks drive the connecting and failure dialogs, the connection
 * status text, the stereo or mono mode held in tabStatus, and the battery widgets.
 */
package com.welvirix.gapa.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvirix.gapa.GapaApplication;
import com.welvirix.gapa.R;
import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bluetooth.BleController;
import com.welvirix.gapa.bluetooth.BleControllerProvider;
import com.welvirix.gapa.ui.INavigator;
import com.welvirix.gapa.ui.dialog.ConnectDialogFragment;
import com.welvirix.gapa.ui.fragment.AboutFragment;
import com.welvirix.gapa.ui.fragment.BalanceFragment;
import com.welvirix.gapa.ui.fragment.ItemFragment;
import com.welvirix.gapa.ui.fragment.KaraokeFragment;
import com.welvirix.gapa.ui.fragment.ModelingFragment;
import com.welvirix.gapa.ui.fragment.SettingFragment;
import com.welvirix.gapa.ui.presenter.MainPresenter;
import com.welvirix.gapa.ui.view.MainView;
import com.welvirix.gapa.ui.widget.MyBattery;
import com.welvirix.gapa.util.DialogUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves three roles: the presenter's MainView, the INavigator that fragments use to switch pages,
 * and the BleControllerProvider that hands out the single controller owned here.
 */
public class MainActivity extends BaseActivity<MainView, MainPresenter> implements MainView, INavigator, BleControllerProvider {

    private final Logger mLogger = LoggerFactory.getLogger(MainActivity.class);

    /**
     * Each page is committed under one of these tags, and findFragmentByTag checks them to decide
     * whether a page is already showing, which is how the tab buttons toggle between a page and
     * the main screen.
     */
    private final String KARAOKE_FRAGMENT_TAG = "karaoke_fragment";
    private final String MODELING_FRAGMENT_TAG = "modeling_fragment";
    private final String RECORDING_FRAGMENT_TAG = "recording_fragment";
    private final String SETTING_FRAGMENT_TAG = "setting_fragment";
    private final String ABOUT_FRAGMENT_TAG = "about_fragment";
    private final String CH_1_BALANCE_FRAGMENT_TAG = "ch_1_balance_fragment";
    private final String CH_2_BALANCE_FRAGMENT_TAG = "ch_2_balance_fragment";
    private final String EGUITAR_BALANCE_FRAGMENT_TAG = "eguitar_balance_fragment";
    private final String AUX_BALANCE_FRAGMENT_TAG = "aux_balance_fragment";
    private final String BLUETOOTH_BALANCE_FRAGMENT_TAG = "bluetooth_balance_fragment";

    /**
     * Values of tabStatus, ordered so that any connected mode compares greater than TAB_OFF in
     * changeTitleText.
     */
    public static final int TAB_OFF = 0;
    public static final int TAB_MONO = 1;
    public static final int TAB_MASTER = 2;
    public static final int TAB_SLAVE = 3;

    /**
     * Changed only by connectedModeChanged, which compares against it to ignore repeated reports
     * of the same mode. Starting at TAB_OFF means a first "neither stereo nor mono" report changes
     * nothing.
     */
    private int tabStatus = TAB_OFF;

    // Main page item sections
    @BindView(R.id.ll_mainactivity_all)
    LinearLayout mainActivityAll;

    /**
     * Aux and bluetooth share one slot on the main screen: connectedModeChanged shows exactly one
     * of these two containers, bluetooth in stereo and aux otherwise.
     */
    @BindView(R.id.fl_mainactivity_item_aux)
    FrameLayout flItemAux;

    @BindView(R.id.fl_mainactivity_item_bluetooth)
    FrameLayout flItemBluetooth;

    //title icon img
    @BindView(R.id.image_title_icon)
    ImageView titleIconImage;

    // Main page status
    @BindView(R.id.tv_connect_status)
    TextView connectStatusText;

    @BindView(R.id.text_page_title)
    TextView pageTitleText;

    /**
     * Assigned in initialFragment during onCreate; every navigation and dialog method below
     * dereferences it, so none may run before init.
     */
    private FragmentManager fm;

    /**
     * Each dialog is created once with the activity and reused. Callers check isAdded or look the
     * dialog up by its tag before adding or dismissing, so the same instance is never added twice.
     */
    final ConnectDialogFragment connectingDialog = ConnectDialogFragment.newInstance(ConnectDialogFragment.DIALOG_CONNECTING, null, null);
    final ConnectDialogFragment connectFailDialog = ConnectDialogFragment.newInstance(ConnectDialogFragment.DIALOG_CONNECTION_FAIL, null, null);
    final ConnectDialogFragment stereoConnectFailDialog = ConnectDialogFragment.newInstance(ConnectDialogFragment.DIALOG_STEREO_CONNECT_FAIL, null, null);

    /**
     * Held so that showMainScreen and updateMainScreenUi can refresh every channel item directly
     * after the mode or a setting changes.
     */
    private ItemFragment masterItemFrag;
    private ItemFragment auxItemFrag;
    private ItemFragment bluetoothItemFrag;
    private ItemFragment eGuitarItemFrag;
    private ItemFragment ch2ItemFrag;
    private ItemFragment ch1ItemFrag;

    /**
     * Created once in initialFragment but not added until a page is opened; replaceFragment then
     * reuses these same instances each time.
     */
    private BalanceFragment ch1BalanceFrag;
    private BalanceFragment ch2BalanceFrag;
    private BalanceFragment eGuitarBalanceFrag;
    private BalanceFragment auxBalanceFrag;
    private BalanceFragment bluetoothBalanceFrag;

    private KaraokeFragment karaokeFragment;
    private ModelingFragment modelingFragment;
    private SettingFragment settingPageFrag;
    private AboutFragment aboutFragment;

    @BindView(R.id.ll_home_btn)
    LinearLayout homeBtnLayout;
    @BindView(R.id.ibtn_back)
    ImageButton backBtn;

    @BindView(R.id.fl_mainactivity_root)
    FrameLayout mainBack;

    @BindView(R.id.btn_setting)
    Button settingBtn;
    @BindView(R.id.btn_recording)
    Button recordingBtn;
    @BindView(R.id.btn_karaoke)
    Button karaokeBtn;
    @BindView(R.id.btn_modeling)
    Button modelingBtn;
    @BindView(R.id.ibtn_home)
    Button homeIbtn;

    @BindView(R.id.rl_single_title)
    RelativeLayout rlSingleTitle;
    @BindView(R.id.main_bottom)
    FrameLayout mainBottom;

    @BindView(R.id.main_tune)
    LinearLayout mainTune;

    @BindView(R.id.mybattery_slot1)
    MyBattery mainBatterySlot1;

    @BindView(R.id.mybattery_slot2)
    MyBattery mainBatterySlot2;

    /**
     * Loaded once in initFragAnimation and shared by showBackBtn and hideBackBtn, which play the
     * in and out sets as opposites.
     */
    private Animation settingBtnAnimIn;
    private Animation settingBtnAnimOut;
    private Animation recordingBtnAnimIn;
    private Animation recordingBtnAnimOut;
    private Animation karaokeBtnAnimIn;
    private Animation karaokeBtnAnimOut;
    private Animation modelingBtnAnimIn;
    private Animation modelingBtnAnimOut;
    private Animation homeBtnAnimIn;
    private Animation homeBtnAnimOut;

    private Animation pageTitleAnimIn;

    private BleController bleController = null;

    /**
     * Read by initialBle to choose the controller constructor and exposed to fragments through
     * isInDemo.
     */
    boolean isDemo = false;

    private long systemTime = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mLogger.debug(" ---- onCreate");
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // Binding must come before setScreenRatio and init, because both write to the bound views
        // at once.
        ButterKnife.bind(this);
        setScreenRatio();

        // The SplashActivity.IS_DEMO extra selects demo mode; it defaults to false when absent.
        isDemo = getIntent().getBooleanExtra(SplashActivity.IS_DEMO, false);
        mLogger.debug(" is Demo : {} ", isDemo);

        init();

    }

    /**
     * Scales design sizes to the device using the ratios held in GapaApplication: the root frame
     * gets the final width and height, and each bottom-bar button, the title bar, the bottom frame
     * and both battery slots get their design pixels times widthRate or heightRate.
     */
    private void setScreenRatio() {
        FrameLayout.LayoutParams mainBp = (FrameLayout.LayoutParams) mainBack.getLayoutParams();
        mainBp.width = GapaApplication.finalWidth;
        mainBp.height = GapaApplication.finalHeight;
        mainBack.setLayoutParams(mainBp);

        // Only the first button gets a left margin, and the last gets no right margin.
        LinearLayout.LayoutParams homeBp = (LinearLayout.LayoutParams) homeIbtn.getLayoutParams();
        LinearLayout.LayoutParams karaokeBp = (LinearLayout.LayoutParams) karaokeBtn.getLayoutParams();
        LinearLayout.LayoutParams modelingBp = (LinearLayout.LayoutParams) modelingBtn.getLayoutParams();
        LinearLayout.LayoutParams settingBp = (LinearLayout.LayoutParams) settingBtn.getLayoutParams();
        RelativeLayout.LayoutParams rlSingleTitleBp = (RelativeLayout.LayoutParams) rlSingleTitle.getLayoutParams();
        LinearLayout.LayoutParams mainBottomBp = (LinearLayout.LayoutParams) mainBottom.getLayoutParams();

        // The cast truncates each product. For example, with a heightRate of 0.75 the button
        // height is 116 times 0.75, which gives 87, and with a widthRate of 0.5 the width is 392
        // times 0.5, which gives 196.
        int buttonHeight = (int) (116 * GapaApplication.heightRate);
        int buttonWidth = (int) (392 * GapaApplication.widthRate);
        int buttonBottomMargin = (int) (20 * GapaApplication.heightRate);

        int buttonLeftMargin = (int) (244 * GapaApplication.widthRate);
        int buttonRightMargin = (int) (152 * GapaApplication.widthRate);

        int singleTitleHeight = (int) (126 * GapaApplication.heightRate);

        homeBp.leftMargin = buttonLeftMargin;
        homeBp.rightMargin = buttonRightMargin;
        homeBp.width = buttonWidth;
        homeBp.height = buttonHeight;
        homeBp.bottomMargin = buttonBottomMargin;

        karaokeBp.width = buttonWidth;
        karaokeBp.height = buttonHeight;
        karaokeBp.bottomMargin = buttonBottomMargin;
        karaokeBp.rightMargin = buttonRightMargin;

        modelingBp.width = buttonWidth;
        modelingBp.height = buttonHeight;
        modelingBp.bottomMargin = buttonBottomMargin;
        modelingBp.rightMargin = buttonRightMargin;

        settingBp.width = buttonWidth;
        settingBp.height = buttonHeight;
        settingBp.bottomMargin = buttonBottomMargin;

        rlSingleTitleBp.height = singleTitleHeight;

        mainBottomBp.height = (int) (156 * GapaApplication.heightRate);

        homeIbtn.setLayoutParams(homeBp);
        karaokeBtn.setLayoutParams(karaokeBp);
        modelingBtn.setLayoutParams(modelingBp);
        settingBtn.setLayoutParams(settingBp);
        rlSingleTitle.setLayoutParams(rlSingleTitleBp);
        mainBottom.setLayoutParams(mainBottomBp);


        // The battery slots are resized on the params objects the views already hold, without a
        // setLayoutParams call. Slot 1 sits 168 scaled units from the right and slot 2 sits 40, so
        // slot 1 is drawn to the left of slot 2.
        RelativeLayout.LayoutParams bs2Bp = (RelativeLayout.LayoutParams) mainBatterySlot2.getLayoutParams();
        RelativeLayout.LayoutParams bs1Bp = (RelativeLayout.LayoutParams) mainBatterySlot1.getLayoutParams();

        bs2Bp.width = (int) (110 * GapaApplication.widthRate);
        bs2Bp.height = (int) (60 * GapaApplication.heightRate);
        bs2Bp.topMargin = (int) (33 * GapaApplication.heightRate);
        bs2Bp.rightMargin = (int) (40 * GapaApplication.widthRate);

        bs1Bp.width = (int) (110 * GapaApplication.widthRate);
        bs1Bp.height = (int) (60 * GapaApplication.heightRate);
        bs1Bp.topMargin = (int) (33 * GapaApplication.heightRate);
        bs1Bp.rightMargin = (int) (168 * GapaApplication.widthRate);

    }

    /**
     * Order matters here: fonts and listeners first, then the master and slave GuitarSetting data,
     * then the animations and fragments, and the BleController last. Connection callbacks that
     * touch the fragments, dialogs and animations can only arrive once the controller exists.
     */
    private void init() {
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/KlavikaMedium.otf");
        pageTitleText.setTypeface(customFont);
        homeIbtn.setTypeface(customFont);
        karaokeBtn.setTypeface(customFont);
        modelingBtn.setTypeface(customFont);
        recordingBtn.setTypeface(customFont);
        settingBtn.setTypeface(customFont);

        // The home tab starts selected to match the main screen that is shown first;
        // setBtnSelected keeps exactly one tab marked after this.
        homeIbtn.setSelected(true);
        homeIbtn.setTextColor(getResources().getColor(R.color.colorTextSelete));

        // On the connection-failure dialog the positive button closes the activity and the
        // negative button starts a rescan.
        connectFailDialog.setOnDialogButtonClick(new ConnectDialogFragment.OnDialogButtonClick() {
            @Override
            public void onPositiveClick(ConnectDialogFragment f) {
                finish();
            }

            @Override
            public void onNegativeClick(ConnectDialogFragment f) {
                retryConnection();
            }
        });

        // Back pressed while the connecting dialog is up follows the same route as the hardware
        // back key, so the user can leave a page or quit during a connect.
        connectingDialog.setOnBackButtonClickListener(new ConnectDialogFragment.OnBackButtonClickListener() {
            @Override
            public void onBackButtonClick() {
                onKeyBackClick();
            }
        });
        //initial data
        GuitarSetting.getMasterInstance().initialData();
        GuitarSetting.getSlaveInstance().initialData();
        // The animations are loaded before any page can open, because showBackBtn and hideBackBtn
        // start them without null checks.
        initFragAnimation();
        // initial main screen layout
        initialFragment();
        // initial bleController
        initialBle();
    }

    private void initFragAnimation() {


        //setting
        settingBtnAnimIn = AnimationUtils.loadAnimation(this, R.anim.btn_setting_slide_in);
        settingBtnAnimOut = AnimationUtils.loadAnimation(this, R.anim.btn_setting_slide_out);
        //recording
        recordingBtnAnimIn = AnimationUtils.loadAnimation(this, R.anim.btn_recorder_slide_in);
        recordingBtnAnimOut = AnimationUtils.loadAnimation(this, R.anim.btn_recorder_slide_out);
        //home
        homeBtnAnimIn = AnimationUtils.loadAnimation(this, R.anim.btn_home_slide_in);
        homeBtnAnimOut = AnimationUtils.loadAnimation(this, R.anim.btn_home_slide_out);
        //karaoke
        karaokeBtnAnimIn = AnimationUtils.loadAnimation(this, R.anim.btn_karaoke_slide_in);
        karaokeBtnAnimOut = AnimationUtils.loadAnimation(this, R.anim.btn_karaoke_slide_out);
        //modeling
        modelingBtnAnimIn = AnimationUtils.loadAnimation(this, R.anim.btn_modeling_slide_in);
        modelingBtnAnimOut = AnimationUtils.loadAnimation(this, R.anim.btn_modeling_slide_out);
        //title
        pageTitleAnimIn = AnimationUtils.loadAnimation(this, R.anim.page_title_in);
    }

    /**
     * The null checks keep fragments from being created and added twice if this runs again. The
     * first argument of each item and balance fragment is its channel index: 0 ch1, 1 ch2, 2
     * e-guitar, 3 aux, 4 bluetooth (shown in place of aux in stereo), 5 master.
     */
    private void initialFragment() {
        fm = getSupportFragmentManager();

        mLogger.info("----- initItemFragment -----");
        if (null == masterItemFrag) {
            FragmentTransaction initItemFrag = fm.beginTransaction();
            masterItemFrag = ItemFragment.newInstance(ItemFragment.ITEM_MASTER, R.string.master);
            auxItemFrag = ItemFragment.newInstance(ItemFragment.ITEM_AUX, R.string.aux_and_bt);
            bluetoothItemFrag = ItemFragment.newInstance(ItemFragment.ITEM_BLUETOOTH, R.string.bluetooth);
            eGuitarItemFrag = ItemFragment.newInstance(ItemFragment.ITEM_E_GUITAR, R.string.eguitar);
            ch2ItemFrag = ItemFragment.newInstance(ItemFragment.ITEM_CH2, R.string.ch2);
            ch1ItemFrag = ItemFragment.newInstance(ItemFragment.ITEM_CH1, R.string.ch1);
            // This first batch is committed asynchronously, unlike the page swaps, which use
            // commitNow. The state-loss variant keeps the commit from throwing if it runs after
            // the state has been saved.
            initItemFrag.add(R.id.fl_mainactivity_item_master, masterItemFrag)
                    .add(R.id.fl_mainactivity_item_aux, auxItemFrag)
                    .add(R.id.fl_mainactivity_item_bluetooth, bluetoothItemFrag)
                    .add(R.id.fl_mainactivity_item_e_guitar, eGuitarItemFrag)
                    .add(R.id.fl_mainactivity_item_ch2, ch2ItemFrag)
                    .add(R.id.fl_mainactivity_item_ch1, ch1ItemFrag)
                    .commitAllowingStateLoss();
        }

        if (null == ch1BalanceFrag) {
            ch1BalanceFrag = BalanceFragment.newInstance(BalanceFragment.BALANCE_CH1);
            ch2BalanceFrag = BalanceFragment.newInstance(BalanceFragment.BALANCE_CH2);
            eGuitarBalanceFrag = BalanceFragment.newInstance(BalanceFragment.BALANCE_GUITAR);
            auxBalanceFrag = BalanceFragment.newInstance(BalanceFragment.BALANCE_AUX);
            bluetoothBalanceFrag = BalanceFragment.newInstance(BalanceFragment.BALANCE_BLUETOOTH);
            // The page fragments are only constructed here. Later, openModelingScreen swaps in a
            // fresh ModelingFragment each time that page is opened.
            karaokeFragment = new KaraokeFragment();
            modelingFragment = new ModelingFragment();
            settingPageFrag = new SettingFragment();
            aboutFragment = new AboutFragment();

        }
    }

    /**
     * Demo mode builds the controller with the no-argument constructor, and a real session passes
     * this activity. Either way the presenter gets the same instance that getBleController
     * returns.
     */
    private void initialBle() {
        if (isDemo) {
            bleController = new BleController();
        } else {
            bleController = new BleController(this);
        }
        presenter.setBleController(bleController);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_CANCELED ends the activity. Every other result,
        // including results for other request codes, starts a BLE connect, and the super call
        // below is skipped in the cancel case.
        if (1 == requestCode && RESULT_CANCELED == resultCode) {
            this.finish();
            return;
        } else {
            mLogger.info("打开蓝牙后连接！！");
            bleController.connectToBle();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hideNavigationBar comes from the base class. It is called on every resume because the
        // system bars can come back while the activity is in the background.
        hideNavigationBar();
        // MainActivity.this 蓝牙接收动作订阅
        presenter.subscribeDeviceDataHandler();
        // Battery widgets are refreshed on resume so that they show levels reported while the
        // screen was not visible.
        presenter.updateAllBatteryUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.subscribeDeviceDataHandler();
    }

    @Override
    protected void onDestroy() {
        mLogger.debug(" ---- onDestroy");
        super.onDestroy();

        // The controller is disconnected before it is disposed, then nulled so that
        // getBleController reports no controller afterwards. The null check lets this teardown run
        // only once.
        if (null != bleController) {
            bleController.disconnectToBle();
            bleController.dispose();
            bleController = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up, and returning true consumes it, so the default behaviour of
        // finishing the activity does not run. onKeyBackClick decides instead.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onKeyBackClick();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Uses the shared container as navigation state. If a page is open, the About page in
     * non-stereo mode steps back to Setting, and any other page returns to the main screen. If no
     * page is open, the activity finishes. For example, from About in single mode a first back
     * press shows Setting, a second returns home, and a third quits.
     */
    private void onKeyBackClick() {
        Fragment fragment = fm.findFragmentById(R.id.fl_mainactivity_all_item);

        if (null != fragment) {
            if (!GuitarSetting.getMasterInstance().getStereoStatus() && fragment instanceof AboutFragment) {
                onBackBtnClick();
            } else {
                showMainScreen();
            }
        } else {
            finishProcess();
        }
    }

    private void finishProcess() {
        this.finish();
    }

    @Override
    public BleController getBleController() {
        return bleController;
    }

    /**
     * The back button is only visible while About is shown by openAboutScreenWithAnimation; it
     * slides back to the Setting page.
     */
    @OnClick(R.id.ibtn_back)
    protected void onBackBtnClick() {
        openSettingScreenWithAnimation();
    }

    @OnClick(R.id.btn_karaoke)
    protected void onKaraokeBtnClick() {
        openKaraokeScreen();
    }

    @OnClick(R.id.btn_modeling)
    protected void onModelingBtnClick() {
        openModelingScreen();
    }

    @OnClick(R.id.btn_recording)
    protected void onRecordingBtnClick() {
        openRecordingScreen();
    }

    @OnClick(R.id.btn_setting)
    protected void onSettingBtnClick() {
        openSettingScreen();
    }

    /**
     * Also bound to the root frame, so tapping the background outside the content closes any open
     * page as well.
     */
    @OnClick({R.id.ibtn_home, R.id.fl_mainactivity_root})
    protected void onHomeIbtnClick() {
        showMainScreen();
    }

    @Override
    public boolean isInDemo() {
        return isDemo;
    }

    /**
     * Returns TAB_OFF, TAB_MONO or TAB_MASTER as last set by connectedModeChanged, which fragments
     * use to adapt to stereo mode.
     */
    @Override
    public int getTabStatus() {
        return tabStatus;
    }

    @Override
    public void openCh1BalanceScreen() {
        // A balance page is added only when the shared container is empty, and the tab selection
        // stays unchanged. The tune area is hidden and the channel background set before that
        // check.
        Fragment fragment = fm.findFragmentById(R.id.fl_mainactivity_all_item);
        mainTune.setVisibility(View.GONE);
        mainActivityAll.setBackgroundResource(R.mipmap.channel_1_background);
        if (null == fragment) {
            replaceFragment(ch1BalanceFrag, CH_1_BALANCE_FRAGMENT_TAG);
        }
    }

    @Override
    public void openCh2BalanceScreen() {
        Fragment fragment = fm.findFragmentById(R.id.fl_mainactivity_all_item);
        mainTune.setVisibility(View.GONE);
        mainActivityAll.setBackgroundResource(R.mipmap.channel_2_background);
        if (null == fragment) {
            replaceFragment(ch2BalanceFrag, CH_2_BALANCE_FRAGMENT_TAG);
        }
    }

    @Override
    public void openEGuitarBalanceScreen() {
        Fragment fragment = fm.findFragmentById(R.id.fl_mainactivity_all_item);
        mainTune.setVisibility(View.GONE);
        mainActivityAll.setBackgroundResource(R.mipmap.channel_3_background);
        if (null == fragment) {
            replaceFragment(eGuitarBalanceFrag, EGUITAR_BALANCE_FRAGMENT_TAG);
        }
    }

    @Override
    public void openAuxBalanceScreen() {
        Fragment fragment = fm.findFragmentById(R.id.fl_mainactivity_all_item);
        mainTune.setVisibility(View.GONE);
        mainActivityAll.setBackgroundResource(R.mipmap.channel_4_background);
        if (null == fragment) {
            replaceFragment(auxBalanceFrag, AUX_BALANCE_FRAGMENT_TAG);
        }
    }

    @Override
    public void openBluetoothBalanceScreen() {
        Fragment fragment = fm.findFragmentById(R.id.fl_mainactivity_all_item);
        mainTune.setVisibility(View.GONE);
        // The aux and bluetooth balance pages use the same background because they occupy the same
        // slot on the main screen.
        mainActivityAll.setBackgroundResource(R.mipmap.channel_4_background);
        if (null == fragment) {
            replaceFragment(bluetoothBalanceFrag, BLUETOOTH_BALANCE_FRAGMENT_TAG);
        }
    }

    @Override
    public void openKaraokeScreen() {
        // Acts as a toggle: if the karaoke page is already showing, the button closes it, and
        // otherwise it replaces whatever page is open and marks the karaoke tab selected.
        Fragment fragment = fm.findFragmentByTag(KARAOKE_FRAGMENT_TAG);
        mainTune.setVisibility(View.GONE);
        if (null != fragment) {
            showMainScreen();
        } else {
            mainActivityAll.setBackgroundResource(R.mipmap.karaoke_background);
            replaceFragment(karaokeFragment, KARAOKE_FRAGMENT_TAG);
            setBtnSelected(karaokeBtn.getId());
        }

    }

    @Override
    public void openModelingScreen() {
        Fragment fragment = fm.findFragmentByTag(MODELING_FRAGMENT_TAG);
        mainTune.setVisibility(View.GONE);
        if (null != fragment) {
            showMainScreen();
        } else {
            mainActivityAll.setBackgroundResource(R.mipmap.guitarfx_background);
            // Each opening replaces the held ModelingFragment with a new instance, so the page
            // starts from a fresh fragment rather than reusing the previous one.
            modelingFragment.onDestroy();
            modelingFragment = new ModelingFragment();


            replaceFragment(modelingFragment, MODELING_FRAGMENT_TAG);
            setBtnSelected(modelingBtn.getId());
        }

    }

    @Override
    public void openRecordingScreen() {

        // Hands recording to another app through the standard record-sound intent. A chooser
        // appears when at least one app can handle it; otherwise a toast is shown and the store
        // listing for a recorder app is opened.
        Intent intent = new Intent();
        intent.setAction(MediaStore.Audio.Media.RECORD_SOUND_ACTION);

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Select a recording app."));
        } else {
            Toast.makeText(this, "Recorder app not found.", Toast.LENGTH_SHORT).show();
            try {
                // The market scheme needs a store app. If none handles it, the catch opens the
                // same listing as a web page instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sonymobile.androidapp.audiorecorder")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sonymobile.androidapp.audiorecorder")));
            }
        }
    }

    @Override
    public void openSettingScreen() {
        // Toggles like the other tab pages. Opening Setting replaces any open page, including
        // About, in one commit.
        Fragment fragment = fm.findFragmentByTag(SETTING_FRAGMENT_TAG);
        mainTune.setVisibility(View.GONE);
        if (null != fragment) {
            showMainScreen();
        } else {
            mainActivityAll.setBackgroundResource(R.mipmap.setting_background);
            replaceFragment(settingPageFrag, SETTING_FRAGMENT_TAG);
            setBtnSelected(settingBtn.getId());
        }
    }

    /**
     * Used when returning from About: it hides the back button to restore the tab bar and plays
     * the pop animations. It does nothing if Setting is already showing.
     */
    public void openSettingScreenWithAnimation() {
        Fragment fragment = fm.findFragmentByTag(SETTING_FRAGMENT_TAG);
        if (null == fragment) {
            hideBackBtn();

            replaceFragmentWithAnimation(settingPageFrag, SETTING_FRAGMENT_TAG, false);
        }
    }

    @Override
    public void openAboutScreen() {
        Fragment fragment = fm.findFragmentByTag(ABOUT_FRAGMENT_TAG);
        if (null != fragment) {
            showMainScreen();
        } else {
            // About is reached from Setting, so the Setting tab stays marked while About is open.
            replaceFragment(aboutFragment, ABOUT_FRAGMENT_TAG);
            setBtnSelected(settingBtn.getId());
        }
    }

    @Override
    public void openAboutScreenWithAnimation() {
        Fragment fragment = fm.findFragmentByTag(ABOUT_FRAGMENT_TAG);
        if (null == fragment) {
            // The back button replaces the tab bar while About is shown by this route, and
            // onBackBtnClick later undoes that through openSettingScreenWithAnimation.
            showBackBtn();
            replaceFragmentWithAnimation(aboutFragment, ABOUT_FRAGMENT_TAG, true);
        }
    }

    @Override
    public void showMainScreen() {
        // Returns to the main screen. The tune area and main background always come back, and
        // every existing channel item refreshes even when no page was open. The tab, title and
        // back-button reset happens only when a page is actually removed.
        Fragment fragment = fm.findFragmentById(R.id.fl_mainactivity_all_item);
        mainTune.setVisibility(View.VISIBLE);
        mainActivityAll.setBackgroundResource(R.mipmap.main_background);
        if (null != fragment) {
            FragmentTransaction transaction = fm.beginTransaction();
            // The removal is committed immediately, so a findFragmentById on the container right
            // after this returns null and the next open call sees an empty container.
            transaction.remove(fragment).commitNowAllowingStateLoss();
            setBtnSelected(homeIbtn.getId());
            changeTitle("", R.mipmap.icon_gain);
            hideBackBtn();
        }

        if (null != masterItemFrag) {
            masterItemFrag.updateUI();
        }
        if (null != ch1ItemFrag) {
            ch1ItemFrag.updateUI();
        }
        if (null != ch2ItemFrag) {
            ch2ItemFrag.updateUI();
        }
        if (null != eGuitarItemFrag) {
            eGuitarItemFrag.updateUI();
        }
        if (null != auxItemFrag) {
            auxItemFrag.updateUI();
        }
        if (null != bluetoothItemFrag) {
            bluetoothItemFrag.updateUI();
        }
    }

    /**
     * Clears the selected state and text colour on all five tab buttons, then marks the one whose
     * id is given. The id must belong to a Button in this layout, since findViewById's result is
     * cast to Button and used without a null check.
     */
    private void setBtnSelected(int selectedBtnId) {
        Button selectedBtn;

        karaokeBtn.setSelected(false);
        karaokeBtn.setTextColor(getResources().getColor(R.color.colorTextUnselete));
        modelingBtn.setSelected(false);
        modelingBtn.setTextColor(getResources().getColor(R.color.colorTextUnselete));
        recordingBtn.setSelected(false);
        recordingBtn.setTextColor(getResources().getColor(R.color.colorTextUnselete));
        settingBtn.setSelected(false);
        settingBtn.setTextColor(getResources().getColor(R.color.colorTextUnselete));
        homeIbtn.setSelected(false);
        homeIbtn.setTextColor(getResources().getColor(R.color.colorTextUnselete));

        selectedBtn = findViewById(selectedBtnId);
        selectedBtn.setSelected(true);
        selectedBtn.setTextColor(getResources().getColor(R.color.colorTextSelete));


    }

    /**
     * Unlike showMainScreen, this skips null checks and relies on initialFragment having created
     * all six item fragments.
     */
    private void updateMainScreenUi() {
        masterItemFrag.updateUI();
        auxItemFrag.updateUI();
        bluetoothItemFrag.updateUI();
        eGuitarItemFrag.updateUI();
        ch2ItemFrag.updateUI();
        ch1ItemFrag.updateUI();
    }

    @Override
    public void connectedModeChanged() {
        // Maps the master setting's flags to a mode. Stereo is tested first and wins if both flags
        // are set, giving TAB_MASTER with bluetooth in place of aux. Mono alone gives TAB_MONO and
        // the stereo-failure dialog. Neither gives TAB_OFF with aux restored. A report matching
        // the current mode returns early, so a second identical stereo report neither toasts nor
        // redraws.
        boolean stereoState = GuitarSetting.getMasterInstance().getStereoStatus();
        boolean monoState = GuitarSetting.getMasterInstance().getMonoStatus();

        if (stereoState) {
            if (tabStatus == TAB_MASTER || tabStatus == TAB_SLAVE) {
                return;
            }
            tabStatus = TAB_MASTER;
            flItemAux.setVisibility(View.GONE);
            flItemBluetooth.setVisibility(View.VISIBLE);

            settingBtn.setText(R.string.setting);
            closeStereoConnectFailDialog();
            showToast(R.string.connected_stereo_mode);
        } else if (monoState) {
            if (tabStatus == TAB_MONO) {
                return;
            }
            tabStatus = TAB_MONO;
            // The mono branch leaves the aux and bluetooth visibility as it was and shows no
            // toast, only the stereo-failure dialog.
            showStereoConnectFailDialog();
        } else {
            if (tabStatus == TAB_OFF) {
                return;
            }
            tabStatus = TAB_OFF;
            flItemAux.setVisibility(View.VISIBLE);
            flItemBluetooth.setVisibility(View.INVISIBLE);

            settingBtn.setText(R.string.setting);
            closeStereoConnectFailDialog();
            showToast(R.string.connected_single_mode);
        }

        // Any mode change closes the open page, because pages such as About behave differently
        // depending on stereo status.
        showMainScreen();
        updateMainScreenUi();

    }

    private void changeTitleText(String titleName) {

        // Asks the presenter to refresh before reading the mode. Only master and slave add a
        // prefix, so a mono title has none. For example, "Setting" under TAB_MASTER becomes
        // "[MASTER] Setting", and the empty title from showMainScreen becomes "[MASTER] ".
        String prefix = "";
        presenter.updateUI();
        int status = getTabStatus();
        if (status > TAB_OFF) {
            if (status == TAB_MASTER) {
                prefix = "[MASTER] ";
            } else if (status == TAB_SLAVE) {
                prefix = "[SLAVE] ";
            }
        }
        pageTitleText.setText(prefix + titleName);
        pageTitleText.startAnimation(pageTitleAnimIn);
    }

    @Override
    public void connectingSpeaker() {
        closeStereoConnectFailDialog();
        // The stereo-failure dialog is closed first, so that only the connecting dialog is showing
        // while a new connection attempt is in progress.
        if (!connectingDialog.isAdded()) {
            fm.beginTransaction().add(connectingDialog, "ALERT_CONNECTING").commitAllowingStateLoss();
        }
    }

    @Override
    public void deviceConnectedAndGetSettingSuccess() {
        // "CONNECTED" is the exact text that showToast compares against, so mode toasts can appear
        // only after this call and until retryConnection resets the text.
        connectStatusText.setText("CONNECTED");
        closeConnectingDialog();
    }

    private void closeConnectingDialog() {
        // Dismisses only when the tag is found, so calling this when the dialog was never added
        // does nothing.
        if (null != fm.findFragmentByTag("ALERT_CONNECTING")) {
            connectingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void failToConnectSpeaker() {
        closeConnectingDialog();
        closeStereoConnectFailDialog();

        // Both the connecting and stereo-failure dialogs are cleared before the failure dialog is
        // added, so only one connection dialog is shown.
        if (!connectFailDialog.isAdded()) {
            fm.beginTransaction().add(connectFailDialog, "ALERT_FAIL2CONNECT_SPEAKER").commitAllowingStateLoss();
        }
    }

    private void showStereoConnectFailDialog() {
        closeConnectingDialog();
        // The tag used here must match the lookup in closeStereoConnectFailDialog, or the dialog
        // could never be dismissed.
        if (!stereoConnectFailDialog.isAdded()) {
            fm.beginTransaction().add(stereoConnectFailDialog, "ALTER_STEREO_CONNECT_FAILURE").commitAllowingStateLoss();
        }
    }

    private void closeStereoConnectFailDialog() {
        if (null != fm.findFragmentByTag("ALTER_STEREO_CONNECT_FAILURE")) {
            stereoConnectFailDialog.dismissAllowingStateLoss();
        }
    }

    private void showToast(int strId) {
        // Shows the message only while the status text reads "CONNECTED". It finds the toast's
        // text view through the framework's "message" id and centres the text before showing it.
        if (connectStatusText.getText().equals("CONNECTED")) {
            Toast toast = Toast.makeText(this, strId, Toast.LENGTH_LONG);
            int toastViewId = Resources.getSystem().getIdentifier("message", "id", "android");
            TextView toastText = toast.getView().findViewById(toastViewId);
            toastText.setGravity(Gravity.CENTER);
            toast.show();
        }
    }

    @Override
    public void deviceDisconnected() {
        // A dropped link goes straight into a rescan rather than showing a dialog.
        retryConnection();
    }

    @Override
    public void communicationFailed() {
        retryConnection();
    }

    /**
     * Resets the title text, which also applies the mode prefix and the slide-in animation, and
     * sets the title icon from the given drawable resource.
     */
    @Override
    public void changeTitle(String titleName, int resId) {
        changeTitleText(titleName);
        titleIconImage.setImageDrawable(getResources().getDrawable(resId, null));
    }

    /**
     * The timeout dialog cannot be cancelled, so the user must choose either to quit the activity
     * or to rescan.
     */
    private void showScanTimeOutDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.help);
        dialogBuilder.setMessage(R.string.string_bluetooth_timeout);
        dialogBuilder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialogBuilder.setPositiveButton(R.string.rescanning, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                retryConnection();
            }
        });
        dialogBuilder.setCancelable(false);
        DialogUtil.show(this, dialogBuilder.create());
    }

    /**
     * Same quit-or-rescan choice as the timeout dialog, with the communication-failure message.
     */
    private void showCommunicationFail() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.help);
        dialogBuilder.setMessage(R.string.string_bluetooth_communication_fail);
        dialogBuilder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialogBuilder.setPositiveButton(R.string.rescanning, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                retryConnection();
            }
        });
        dialogBuilder.setCancelable(false);
        DialogUtil.show(this, dialogBuilder.create());
    }

    /**
     * Same quit-or-rescan choice, with the disconnect message.
     */
    private void showDisconnectDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.help);
        dialogBuilder.setMessage(R.string.string_bluetooth_disconnect);
        dialogBuilder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialogBuilder.setPositiveButton(R.string.rescanning, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                retryConnection();
            }
        });
        dialogBuilder.setCancelable(false);
        DialogUtil.show(this, dialogBuilder.create());
    }

    private void retryConnection() {

        // The status text is reset before the rescan, which also blocks mode toasts until
        // deviceConnectedAndGetSettingSuccess sets it back.
        connectStatusText.setText("NOT CONNECTED");
        bleController.reScanDevice();
    }

    /**
     * Replaces the shared container's content under the given tag and commits immediately. The
     * findFragmentByTag and findFragmentById checks in the open methods depend on this to see the
     * new page at once. Allowing state loss lets BLE callbacks navigate after the state has been
     * saved.
     */
    private void replaceFragment(Fragment nextFragment, String tag) {

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_mainactivity_all_item, nextFragment, tag).commitNowAllowingStateLoss();
    }

    /**
     * With forward true the page slides forward (used for About); otherwise the pop animations
     * are used (when returning to Setting).
     */
    private void replaceFragmentWithAnimation(Fragment nextFragment, String tag, boolean forward) {
        FragmentTransaction ft = fm.beginTransaction();

        if (forward) {
            ft.setCustomAnimations(R.anim.translate_fragment_slide_in, R.anim.translate_fragment_slide_out);
        } else {
            ft.setCustomAnimations(R.anim.translate_fragment_slide_popin, R.anim.translate_fragment_slide_popout);
        }

        ft.replace(R.id.fl_mainactivity_all_item, nextFragment, tag).commitNowAllowingStateLoss();
    }

    private void showBackBtn() {
        // Returns early if the back button is already visible, so repeated calls don't replay the
        // animations. The back button borrows the karaoke slide-in.
        if (backBtn.getVisibility() == View.VISIBLE) {
            return;
        }
        settingBtn.startAnimation(settingBtnAnimOut);
        recordingBtn.startAnimation(recordingBtnAnimOut);
        homeBtnLayout.startAnimation(homeBtnAnimOut);
        modelingBtn.startAnimation(modelingBtnAnimOut);
        karaokeBtn.startAnimation(karaokeBtnAnimOut);
        backBtn.startAnimation(karaokeBtnAnimIn);


        settingBtn.setVisibility(View.INVISIBLE);
        recordingBtn.setVisibility(View.INVISIBLE);
        homeBtnLayout.setVisibility(View.INVISIBLE);
        modelingBtn.setVisibility(View.INVISIBLE);
        karaokeBtn.setVisibility(View.INVISIBLE);
        backBtn.setVisibility(View.VISIBLE);
    }

    private void hideBackBtn() {
        // Mirror of showBackBtn. Here the back button becomes GONE, while showBackBtn only made
        // the tabs INVISIBLE so that they keep their space in the bar.
        if (backBtn.getVisibility() != View.VISIBLE) {
            return;
        }
        settingBtn.startAnimation(settingBtnAnimIn);
        recordingBtn.startAnimation(recordingBtnAnimIn);
        homeBtnLayout.startAnimation(homeBtnAnimIn);
        modelingBtn.startAnimation(modelingBtnAnimIn);
        karaokeBtn.startAnimation(karaokeBtnAnimIn);
        backBtn.startAnimation(karaokeBtnAnimOut);


        settingBtn.setVisibility(View.VISIBLE);
        recordingBtn.setVisibility(View.VISIBLE);
        homeBtnLayout.setVisibility(View.VISIBLE);
        karaokeBtn.setVisibility(View.VISIBLE);
        modelingBtn.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.GONE);
    }

    /**
     * Builds the presenter with whatever bleController holds at the time. initialBle also passes
     * the controller through setBleController once it is created.
     */
    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(bleController, this);
    }

    /**
     * The master and slave callbacks have no effect on this screen. Only the main B1/B2 battery
     * slots are shown.
     */
    @Override
    public void changeMasterB1Electricity(int level) {

    }

    @Override
    public void changeMasterB2Electricity(int level) {

    }

    @Override
    public void changeSlaveB1Electricity(int level) {

    }

    @Override
    public void changeSlaveB2Electricity(int level) {

    }

    /**
     * Forwards the reported level to the first main battery widget unchanged; any range handling
     * is up to MyBattery.
     */
    @Override
    public void changeMainB1Electricity(int level) {
        mainBatterySlot1.setElectricity(level);
    }

    @Override
    public void changeMainB2Electricity(int level) {
        mainBatterySlot2.setElectricity(level);
    }

    @Override
    public void setMainB1ChargingCompleted() {
        mainBatterySlot1.setChargingCompleted();
    }

    /**
     * The main-slot flags go straight to the widgets, so the latest has-battery, charging and
     * charging-completed calls decide each slot's appearance.
     */
    @Override
    public void setMainB1HasBattery(boolean hasBattery) {
        mainBatterySlot1.setHasBattery(hasBattery);
    }

    @Override
    public void setMainB1IsCharging(boolean isCharging) {
        mainBatterySlot1.setIsCharging(isCharging);
    }

    @Override
    public void setMainB2ChargingCompleted() {
        mainBatterySlot2.setChargingCompleted();
    }

    @Override
    public void setMainB2HasBattery(boolean hasBattery) {
        mainBatterySlot2.setHasBattery(hasBattery);

    }

    @Override
    public void setMainB2IsCharging(boolean isCharging) {
        mainBatterySlot2.setIsCharging(isCharging);

    }

    @Override
    public void setMasterB1ChargingCompleted() {

    }

    @Override
    public void setMasterB1HasBattery(boolean hasBattery) {

    }

    @Override
    public void setMasterB1IsCharging(boolean isCharging) {

    }

    @Override
    public void setMasterB2ChargingCompleted() {

    }

    @Override
    public void setMasterB2HasBattery(boolean hasBattery) {

    }

    @Override
    public void setMasterB2IsCharging(boolean isCharging) {

    }

    @Override
    public void setSlaveB1ChargingCompleted() {

    }

    @Override
    public void setSlaveB1HasBattery(boolean hasBattery) {

    }

    @Override
    public void setSlaveB1IsCharging(boolean isCharging) {

    }

    @Override
    public void setSlaveB2ChargingCompleted() {

    }

    @Override
    public void setSlaveB2HasBattery(boolean hasBattery) {

    }

    @Override
    public void setSlaveB2IsCharging(boolean isCharging) {

    }
}
