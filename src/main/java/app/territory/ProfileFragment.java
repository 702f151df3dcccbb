/*
 * Shows the signed-in user's profile screen: a collapsing header with name, email, role chip and
 * avatar above a two-tab pager. loadProfile fills the header from encrypted preferences and a
 * cached photo file. The activity-scoped UserViewModel supplies the user, a fetch-failure flag,
 * the profile JSON and a photo file through LiveData that observeProfile subscribes to. Each
 * resume reloads the header and subscribes again; a new user refreshes the session and reloads,
 * while a failure or an empty profile swaps the content for the error text. The edit button pushes
 * ProfileEditFragment into the activity's detail_page container.
 */
package app.territory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.example.localization.utils.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import app.notes.DataFormatter;
import app.notes.EdgeToEdgeUtil;
import app.notes.FileUtils;
import app.notes.Pref;
import app.notes.User;
import notes.UserSession;

import java.io.File;

import app.permissions.PermissionUtils;
import java.util.Collections;
import org.json.JSONException;
import org.json.JSONObject;

import ui.profile.UserViewModel;

import app.ui.binding2.ProfileBinding;

import androidx.core.content.ContextCompat;

import app.analytics3.ZennonixTracker;

import app.util.AesUtils;

public class ProfileFragment extends Fragment {

    // --------------------------------------------- View Model -------------------------------------------

    public UserViewModel viewModel;


    // --------------------------------------------- Views -------------------------------------------
    public Toolbar toolbar;
    public TextView nameText;
    public TextView emailText;
    public TextView roleText;
    public Chip roleChip;
    public ImageView avatar;
    public TextView errorText;
    public RelativeLayout contentLayout;
    public ImageButton editButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's own inflater, not the passed one, and without attaching to
        // container; the root is returned for the fragment to host.
        ProfileBinding b = ProfileBinding.inflate(getLayoutInflater());
        View view = b.getRoot();
        // Inset handling is isolated so a failure there is only logged and the rest of the view
        // still gets built.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this);
            EdgeToEdgeUtil.applyInsetPadding(b.displayLayout, b.viewStatusBarSpacer, null,
                    Collections.singletonList(b.toolbar), Collections.singletonList(b.viewpager), null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // These fields are read later by the resume and LiveData callbacks, so they must be
        // assigned here before onResume runs.
        toolbar = view.findViewById(R.id.toolbar);
        nameText = view.findViewById(R.id.user_name);
        emailText = view.findViewById(R.id.user_mail);
        roleText = view.findViewById(R.id.user_role);
        roleChip = view.findViewById(R.id.role_chip);
        avatar = view.findViewById(R.id.avatar);
        errorText = view.findViewById(R.id.error_msg);
        contentLayout = view.findViewById(R.id.tab_scroll);
        editButton = view.findViewById(R.id.edit_user);
        // Requires the host to be an AppCompatActivity; neither the cast nor the support action
        // bar is checked before use.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigateBack);
        toolbar.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_text_profile));
        // Owned by the activity, so every fragment asking with requireActivity(), such as
        // SkillsFragment, gets this same instance and its loaded data.
        viewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
        CollapsingToolbarLayout collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(StringUtils.getStringValue(FSM.instance, R.string.common_text_profile));
        // With the collapsing title off and the expanded colour transparent, the title shown comes
        // from the toolbar set above.
        collapsingToolbarLayout.setTitleEnabled(false);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(getContext(), R.color.transparent));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(com.zoho.im.sdk.R.color.white));
        ViewPager pager = view.findViewById(R.id.viewpager);
        // With only two pages, a limit of one keeps both tab fragments alive while switching.
        pager.setOffscreenPageLimit(1);
        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity.
        pager.setAdapter(new ProfilePagerAdapter(getChildFragmentManager()));
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        AppBarLayout appBarLayout = view.findViewById(R.id.appbar);
        tabLayout.setupWithViewPager(pager);
        return view;
    }


    // --------------------------------------------- On Resume -------------------------------------------



    @Override
    public void onResume() {
        super.onResume();
        // The header is first filled from preferences; subscribing afterwards hands any current
        // user value to onProfileChanged, which can run loadProfile a second time.
        loadProfile();
        observeProfile();
    }


    // --------------------------------------------- load Data -------------------------------------------

    private void loadProfile() {
        try {
            // Stored values are decrypted first; a decryption failure jumps to the outer catch,
            // leaving the rest of the header and the visibility reset undone.
            String name = AesUtils.decryptFromJson(Pref.getString("USER_NAME", ""));
            String email = AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", ""));
            nameText.setText(name);
            emailText.setText(email);
            String adminDetails = Pref.getString("ADMIN_DETAILS", "");
            // With no stored admin details the chip keeps whatever visibility it last had.
            if (adminDetails != null && !adminDetails.isEmpty()) {
                try {
                    // The role chip is shown only when the signed-in user is the admin
                    JSONObject obj = new JSONObject(adminDetails);
                    // Matching ignores letter case; a missing "email" key throws JSONException,
                    // which is logged and leaves the chip unchanged.
                    if (obj.getString("email").equalsIgnoreCase(email)) {
                        roleChip.setVisibility(View.VISIBLE);
                    } else {
                        roleChip.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
            String uid = AesUtils.decryptFromJson(Pref.getString("USER_ZUID", ""));
            // The cached photo lives in FileUtils.filesDir under the decrypted id plus
            // "_Profile_Photo.txt" and is decoded as an image despite that suffix.
            File f = new File(FileUtils.filesDir, uid + "_Profile_Photo.txt");
            if (f.exists()) {
                loadAvatar(f);
            }
            // No user in the model yet means a fetch; it is posted to the main looper so it runs
            // after this resume pass rather than inside it.
            if (viewModel.getUser().getValue() == null) {
                Handler h = new Handler(Looper.getMainLooper());
                h.post(this::fetchProfile);
            } else {
                // The current user's "profile" field holds a JSON string whose "name" becomes the
                // role text.
                String existingUser = DataFormatter.getStringField(viewModel.getCurrentUser(), "profile", "");
                if (!existingUser.isEmpty()) {
                    JSONObject profile = new JSONObject(existingUser);
                    roleText.setText(profile.getString("name"));
                }
            }
            // Reached only when nothing above threw, clearing an error state left by
            // onErrorChanged or updateEditVisibility.
            errorText.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Results arrive asynchronously through the user, failure and profile LiveData observed in
     * observeProfile.
     */
    public final void fetchProfile() {
        viewModel.loadUser();
    }


    // --------------------------------------------- Observe Data -------------------------------------------

    private void observeProfile() {
        viewModel.getUser().observe(getViewLifecycleOwner(), this::onProfileChanged);
        viewModel.getFetchFailed().observe(getViewLifecycleOwner(), this::onErrorChanged);
        viewModel.getUserProfile().observe(getViewLifecycleOwner(), this::updateEditVisibility);
        // The click listener is attached here, so the edit button does nothing until the first
        // resume.
        editButton.setOnClickListener(this::onEditClick);
        viewModel.getProfilePhotoFile().observe(getViewLifecycleOwner(), this::onPhotoChanged);
    }


    // --------------------------------------------- Update Data -------------------------------------------
    public final void onProfileChanged(User u) {
        // A null user is ignored; otherwise loadProfile sees a non-null model value and shows the
        // role instead of fetching again.
        if (u != null) {
            UserSession.refresh();
            loadProfile();
        }
    }

    /**
     * Edit visibility is decided by the "edit" permission of the model's current user, not by the
     * passed profile; an empty profile object counts as a failure.
     */
    public final void updateEditVisibility(JSONObject profile) {
        if (profile != null) {
            try {
                if (profile.length() > 0) {
                    if (PermissionUtils.hasUserPermission(viewModel.getCurrentUser(), "edit")) {
                        editButton.setVisibility(View.VISIBLE);
                    } else {
                        editButton.setVisibility(View.GONE);
                    }
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    // Resetting to null means the next subscription on resume receives null, which
                    // the guard skips, so the error is not shown again.
                    viewModel.getUserProfile().setValue(null);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Only a true flag shows the error; null or false leaves the screen as is.
     */
    private void onErrorChanged(Boolean fetchFailed) {
        if (fetchFailed != null && fetchFailed) {
            errorText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            // Cleared after handling so resubscribing on the next resume does not replay the
            // failure.
            viewModel.getFetchFailed().setValue(null);
        }
    }

    public final void onPhotoChanged(File photo) {
        if (photo != null) {
            loadAvatar(photo);
        }
    }


    // --------------------------------------------- onClick Listeners -------------------------------------------

    private void onEditClick(View v) {
        openEditPage();
    }

    private void onNavigateBack(View v) {
        getActivity().onBackPressed();
    }


    // --------------------------------------------- Methods -------------------------------------------


    public final void openEditPage() {
        // Replaces the detail_page content with a back-stack entry so Back returns to this
        // profile; an exception, such as a null activity when detached, is logged.
        try {
            ProfileEditFragment fragment = new ProfileEditFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left,
                            R.anim.slide_from_left, R.anim.slide_to_right)
                    .replace(R.id.detail_page, fragment)
                    .addToBackStack(null)
                    .commit();

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void loadAvatar(File pp) {
        try {
            if (pp.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at full size with default options; if the file cannot be decoded the
                // null result makes the next call throw, which is logged.
                Bitmap src = BitmapFactory.decodeFile(pp.getAbsolutePath(), options);
                Bitmap bmp = Bitmap.createBitmap(src);
                RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(), bmp);
                // The radius is five times the width, e.g. a 100 px wide image gets 500, far
                // beyond half the size, so the corners round as much as the drawable allows.
                d.setCornerRadius(bmp.getWidth() * 5.0F);
                avatar.setImageDrawable(d);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    // --------------------------------------------- Inner Classes -------------------------------------------


    public static class ProfilePagerAdapter extends FragmentStatePagerAdapter {

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages; getPageTitle and getItem treat every position other than 0 as
            // the second page.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return StringUtils.getStringValue(FSM.instance, R.string.common_text_personal);
            } else {
                return StringUtils.getStringValue(FSM.instance, R.string.common_text_work);
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // A new fragment is created per call; the state adapter saves and restores page
                // state itself.
                return new PersonalProfileFragment();
            } else {
                return new WorkResourcesFragment();
            }
        }
    }


}
