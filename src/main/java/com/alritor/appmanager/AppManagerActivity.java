/*
 * Hosts three app-list tabs, a navigation drawer and a billing processor in one screen. onCreate
 * starts a non-forced update check, then builds the toolbar, the tabbed pager, the drawer, its
 * item listeners and its header, and creates the billing processor last. The drawer items open
 * store pages, start a feedback email, run a forced update check or show the about dialog. The
 * rating dialog sends high ratings to this app's store page and low ratings to a feedback email
 * listing the reasons the user checked. Back must be pressed twice within two seconds to finish,
 * and onDestroy closes shells and clears AppResources.
 */
package com.alritor.appmanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.amartinz.execution.ShellManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.alritor.appmanager.models.AppResources;
import com.alritor.appmanager.modules.appmanager.DisabledAppListFragment;
import com.alritor.appmanager.modules.appmanager.SystemAppListFragment;
import com.alritor.appmanager.modules.appmanager.UserAppListFragment;
import com.alritor.appmanager.utils.Utils;
import com.alritor.appmanager.views.AboutDialog;
import com.madx.updatechecker.lib.UpdateRunnable;

import timber.log.Timber;

/**
 * Acts as its own billing handler, so the BillingProcessor built in onCreate reports to the
 * callbacks at the end of the class.
 */
public class AppManagerActivity extends BaseActivity

        implements  BillingProcessor.IBillingHandler{

    /**
     * Set to this activity first in onCreate so anonymous listeners and helpers can pass it as a
     * Context.
     */
    private Activity mActivity;
    private Toolbar toolbar;
    private ActionBar actionBar;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationView navigationView;
    /**
     * Drawer items looked up in initNavDrawerItems, where each gets its own click listener.
     */
    MenuItem rootChecker;
    MenuItem rateUsItem;
    MenuItem storagecleaner;
    MenuItem rootExplorer;
    MenuItem customerCare;
    MenuItem checkUpdateItem;
    MenuItem aboutItem;


    TextView titleText;
    ImageView profileImage;

    /**
     * Time of the last back press in milliseconds; being static, every instance shares it and it
     * survives recreation of the activity within the same process.
     */
    private static long mBackPressed;
    /**
     * Kept so the "press again" toast can be cancelled when the second press finishes the
     * activity.
     */
    private Toast mToast;

    /**
     * Created at the end of onCreate; onActivityResult forwards request codes other than 10491 to
     * it.
     */
    private BillingProcessor bp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        mActivity = this;

        // Launch-time check passes force(false), while the check-update drawer item passes
        // force(true).
        UpdateRunnable r = new UpdateRunnable(mActivity, new Handler());
        r.force(false).lightTheme(false).start();

        // setupActionBar assigns toolbar, which the drawer toggle needs, and setupNavDrawer
        // assigns navigationView, which initNavDrawerItems and setupHeaderProfile read, so these
        // calls must keep this order.
        setupActionBar();

        setupAppLists();

        setupNavDrawer();

        initNavDrawerItems();

        setupHeaderProfile();

        // Passes this activity as the IBillingHandler that receives billing callbacks.
        bp = new BillingProcessor(this, "YOUR LICENSE KEY FROM GOOGLE PLAY CONSOLE HERE", this);
    }




    //--------------------------------------------------------//
    /********************** Toolbar ****************************/
    //--------------------------------------------------------//
    public void setupActionBar() {
        //ToolBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar returns the toolbar only after it has been set as the support action
        // bar here.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Shows the drawer icon in place of the default up arrow.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        actionBar.setHomeActionContentDescription(R.string.drawer_open);
    }
    //--------------------------------------------------------//
    /********************** App lists ****************************/
    //--------------------------------------------------------//
    public void setupAppLists() {
        // Each fragment is created once, and the adapter returns these same instances; lists and
        // titles are matched by index and both hold three entries.
        final Fragment[] lists = {new UserAppListFragment(), new SystemAppListFragment(), new DisabledAppListFragment()};
        final String[] titles = {"User", "System", "Disabled"};
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // getCount comes from lists.length, so any added fragment needs a matching title or
        // getPageTitle goes out of bounds.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return lists[position];
            }

            @Override
            public int getCount() {
                return lists.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
    //--------------------------------------------------------//
    /********************** NavDrawer ****************************/
    //--------------------------------------------------------//
    public void setupNavDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            setupDrawerContent(navigationView);
        }
        navigationView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Ties the drawer to the toolbar button; both overrides rebuild the options menu when the
        // drawer opens or closes.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close
        ) {

            @Override
            public void onDrawerOpened(View drawerView) {
                AppManagerActivity.this.supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                AppManagerActivity.this.supportInvalidateOptionsMenu();
            }
        };

        // Registers the toggle so its open and close callbacks fire.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * For any selected item, the listener closes every open drawer and returns true to mark the
     * selection handled.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                }
        );
    }

    /**
     * The drawer menu must contain each of these ids; findItem returns null for a missing id, and
     * the setOnMenuItemClickListener call on it would throw.
     */
    public void initNavDrawerItems() {
        rootChecker = navigationView.getMenu().findItem(R.id.nav_check_root);
        rateUsItem = navigationView.getMenu().findItem(R.id.rate_us);
        checkUpdateItem = navigationView.getMenu().findItem(R.id.check_update);
        storagecleaner = navigationView.getMenu().findItem(R.id.nav_cleaner);
        rootExplorer = navigationView.getMenu().findItem(R.id.nav_root_explorer);
        customerCare = navigationView.getMenu().findItem(R.id.customer_care);
        aboutItem = navigationView.getMenu().findItem(R.id.about);




        // Each listener returns true so the click counts as consumed.
        rootChecker.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openPackageUrl("com.advanced.rootchecker");
                return true;
            }
        });
        rateUsItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showRateUsDialog();
                return true;
            }
        });
        storagecleaner.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openPackageUrl("com.alritor.storage.cleanerlite");
                return true;
            }
        });

        rootExplorer.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openPackageUrl("com.clearvisions.explorer");
                return true;
            }
        });

        customerCare.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // An empty body opens the email chooser with only subject and recipients filled
                // in.
                sendFeedback("");
                return true;
            }
        });

        checkUpdateItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Runs an update check on demand with force(true), unlike the launch-time check.
                UpdateRunnable r = new UpdateRunnable(mActivity,new Handler());
                r.force(true).lightTheme(false).start();
                return true;
            }
        });

        aboutItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AboutDialog aboutDialog = AboutDialog.instantiate();
                aboutDialog.showDialog(AppManagerActivity.this);
                return true;
            }
        });

    }



    //--------------------------------------------------------//
    /******************** RateUs ****************************/
    //--------------------------------------------------------//
    private void showRateUsDialog() {
        // Builds the rating dialog; its reason checkboxes stay relevant only for ratings below 4.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null parent because the dialog supplies the container through setView.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_rateus, null);
        final RelativeLayout checkBoxLayout = (RelativeLayout)dialogView.findViewById(R.id.checkBoxes);

        // Checkboxes and checkBoxTexts are paired by index, and both loops use a fixed bound of 4,
        // so each array must keep exactly four entries.
        final CheckBox[] checkBoxes = new CheckBox[] {
                (CheckBox)dialogView.findViewById(R.id.checkBox1),
                (CheckBox)dialogView.findViewById(R.id.checkBox2),
                (CheckBox)dialogView.findViewById(R.id.checkBox3),
                (CheckBox)dialogView.findViewById(R.id.checkBox4)
        };

        final String [] checkBoxTexts = new String[] {
                "Some functionality is broken",
                "A feature is missing",
                "Don't like App design & user experience",
                "App has performance issues. Needs fixes"
        };

        for(int i=0;i<4;i++){
            checkBoxes[i].setText(checkBoxTexts[i]);
        }

        final RatingBar ratingBar = (RatingBar)dialogView.findViewById(R.id.ratingBar);
        ratingBar.setHovered(true);
        ratingBar.setFocusableInTouchMode(true);
        // The "Later" button has no action beyond the dialog's default dismissal.
        AlertDialog alertDialog = builder.setTitle(R.string.rate_us_title)
                .setView(dialogView)
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Nothing to be done
                    }
                })
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A rating of 4.0 or more opens this app's own store page; anything lower,
                        // for example 3.5, sends feedback instead.
                        if(ratingBar.getRating()>=4){

                            openPackageUrl(getApplicationContext().getPackageName());
                        }else{
                            // Reasons are appended with a leading space each: with the first and
                            // third boxes checked, the body is " Some functionality is broken
                            // Don't like App design & user experience". With none checked, the
                            // body is empty.
                            String checkBoxText = "";
                            for(int i=0;i<4;i++){
                                if(checkBoxes[i].isChecked()){
                                    checkBoxText += " "+checkBoxTexts[i];
                                }
                            }
                            sendFeedback(checkBoxText);

                        }

                    }
                })
                .create();

        final TextView contentTextViewIntro = (TextView)dialogView.findViewById(R.id.text_content_intro);
        final TextView contentTextView = (TextView)dialogView.findViewById(R.id.text_content);
        // Uses the same threshold of 4 as the "Rate now" button, so the reason checkboxes show
        // while a rating is below 4 and hide at 4 or above.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if(rating<4){
                    checkBoxLayout.setVisibility(View.VISIBLE);
                }else{
                    checkBoxLayout.setVisibility(View.GONE);
                }
            }
        });

        // Replaces the intro text with a message chosen from the bar's current rating on each
        // touch event; returning false lets the RatingBar still handle the touch.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentTextViewIntro.setVisibility(View.GONE);
                contentTextView.setVisibility(View.VISIBLE);

                float rat = ratingBar.getRating();
                // Ratings map to buckets by upper bound, so 1.5 gets the second message, 3.5 the
                // fourth, and 4.5 the last.
                if(rat<=1){
                    contentTextView.setText("Oh no! Please tell us whats wrong!");
                }else if (rat<=2){
                    contentTextView.setText("Okay! This isn't good. How can we do better?");
                }else if(rat<=3){
                    contentTextView.setText("Hmm! We must do something about this. Tell us how!");
                }else if(rat<=4){
                    contentTextView.setText("This feels awesome! Please share the love on the Play Store!");
                }else{
                    contentTextView.setText("Yay! We love you too. Lets share your love on Play Store");
                }
                return false;
            }
        });


        alertDialog.show();
    }

    //--------------------------------------------------------//
    /********************** Helpers ****************************/
    //--------------------------------------------------------//

    private void openPackageUrl(String packagename){
        // Builds a market details URI from the given package id; it serves both the drawer links
        // and this app's own page.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id="+packagename));
        startActivity(goToMarket);
    }

    private void sendFeedback(String body) {
        // The message/rfc822 type with a chooser limits the choice to apps that accept email; if
        // startActivity throws, a short toast is shown instead.
        Intent i = new Intent(Intent.ACTION_SEND);
        String [] recipients={"feedback@mail.example","support@mail.example"};
        i.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name)+" Feedback");
        i.putExtra(Intent.EXTRA_EMAIL, recipients);
        i.putExtra(Intent.EXTRA_TEXT   , body); // body
        i.setType("message/rfc822");
        try {
            startActivity(Intent.createChooser(i, "Contact Us"));
        } catch (Exception e) {
            Toast.makeText(mActivity, "No activity", Toast.LENGTH_SHORT).show();
        }
    }

    public void setupHeaderProfile() {
        // Reads from the first header view of the drawer, which must contain both the
        // profile_image and profile_name ids.
        View headerView = navigationView.getHeaderView(0);
        profileImage = (ImageView) headerView.findViewById(R.id.profile_image);
        titleText = (TextView) headerView.findViewById(R.id.profile_name);
        profileImage.setVisibility(View.VISIBLE);
        profileImage.setImageResource(R.drawable.crown);

    }


    //-------------------------------------------------------//
    /*****************ActivityResult *********************/
    //-------------------------------------------------------//
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10491 with result 101 clears AppResources and restarts the activity; any
        // other result for that code is ignored.
        if (10491 == requestCode) {
            if (resultCode == 101) {
                AppResources.get().cleanup();
                Utils.restartActivity(this);
            }
        } else {
            // Other request codes go to billing first, and super runs only when billing reports it
            // did not handle the result.
            if (!bp.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    //-----------------------------------------------------------//
    /**************************** Extra ******************************/
    //-----------------------------------------------------------//
    private void onCustomBackPressed() {
        // a second back press within two seconds closes the activity
        if (mBackPressed + 2000L > System.currentTimeMillis()) {
            // Cancels the pending toast so it does not stay on screen after the activity finishes.
            if (mToast != null) {
                mToast.cancel();
            }

            finish();
        } else {
            mToast = Toast.makeText(getBaseContext(), getString(R.string.action_press_again), Toast.LENGTH_SHORT);
            mToast.show();
        }
        // Updated on every press, including the one that finishes: a press at t=0 shows the toast,
        // a press at 1500 finishes because 0+2000 > 1500, while a press at 2500 shows the toast
        // again and restarts the window.
        mBackPressed = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so a single press never closes the activity.
        onCustomBackPressed();
    }

    @Override
    protected void onDestroy() {
        Timber.d("closing shells");
        // Closes the shells held by ShellManager and clears AppResources before the activity's own
        // teardown.
        ShellManager.get().cleanupShells();
        AppResources.get().cleanup();
        super.onDestroy();
    }

    /**
     * Billing callbacks required by IBillingHandler; each one takes no action.
     */
    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }
}
