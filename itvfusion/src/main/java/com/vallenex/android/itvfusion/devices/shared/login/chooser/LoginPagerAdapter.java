/*
 * Builds the pages of the account chooser. On phones each account gets its own page; on tablets
 * each page holds up to six accounts in a row, with each account's width derived from the screen's
 * longer side. Each account view forwards taps to the PagerItemSelected listener with that
 * account's index in the list. setAccounts replaces the list and recomputes the page count, and
 * getItemPosition then uses each page's tag to decide which pages must be rebuilt.
 */
package com.vallenex.android.itvfusion.devices.shared.login.chooser;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenex.android.backoffice.UserAccountObject;
import com.vallenex.android.itvfusion.R;
import com.vallenex.android.itvfusion.devices.shared.utils.AppUtils;
import com.vallenex.android.utils.ItvLog;

import java.util.ArrayList;
import java.util.List;

class LoginPagerAdapter extends PagerAdapter {

    private static final int MAX_VISIBLE_ACCOUNTS = 6;
    private final Context _context;
    private final boolean isTablet;
    private final int tabletAccountWidth;
    private final int recommendedPadding;
    private final int accountsMargin;
    private final PagerItemSelected listener;
    private List<UserAccountObject> accounts;
    /**
     * Cached by calculatePages and returned by getCount, so it must be recomputed whenever
     * accounts changes.
     */
    private int pageCount;

    LoginPagerAdapter(Context context, List<UserAccountObject> accounts, PagerItemSelected listener) {
        this._context = context;
        this.accounts = accounts;
        this.listener = listener;
        final Resources resources = _context.getResources();

        isTablet = resources.getBoolean(R.bool.tablet);

        recommendedPadding = resources.getDimensionPixelSize(R.dimen.recommended_padding);
        int longerSide = (resources.getDisplayMetrics().widthPixels > resources.getDisplayMetrics().heightPixels) ? resources.getDisplayMetrics().widthPixels : resources.getDisplayMetrics().heightPixels;
        accountsMargin  = resources.getDimensionPixelSize(R.dimen.accounts_margin);
        // The row of six accounts fills the longer side minus padding and margins. For example, a
        // 1920 pixel side, 32 pixel padding and 10 pixel margins give (1920 - 64 - 120) / 6 = 289
        // pixels after integer division.
        tabletAccountWidth = (longerSide - recommendedPadding * 2 - (accountsMargin * MAX_VISIBLE_ACCOUNTS * 2)) / MAX_VISIBLE_ACCOUNTS;
        calculatePages(accounts);
    }

    private void calculatePages(List<UserAccountObject> accounts) {
        if(isTablet) {
            // Ceiling division: 12 accounts give 2 pages and 13 give 3.
            this.pageCount = accounts.size() / MAX_VISIBLE_ACCOUNTS + (accounts.size() % MAX_VISIBLE_ACCOUNTS == 0 ? 0 : 1);
        } else {
            this.pageCount = accounts.size();
        }
    }

    void setAccounts(@NonNull List<UserAccountObject> accounts) {
        // A new list object on every call changes the identity that getItemPosition compares
        // against page tags.
        this.accounts = new ArrayList<>(accounts);
        calculatePages(this.accounts);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(isTablet) {
            view = createAccountGrid(position, inflater);
        } else {
            view = createAccountView(container,position,inflater);
        }

        // Tags the page with the list it was built from, so getItemPosition can detect a later
        // setAccounts.
        view.setTag(accounts); // Useful for optimizing the logic of the getItem position

        container.addView(view);

        return view;
    }

    /**
     * Picks the slice for one page. With 8 accounts, page 0 covers indices 0 to 5 and page 1 gets
     * 8 % 6 = 2, so it covers 6 and 7. With 12 accounts, page 1 has a remainder of 0, which is
     * treated as a full page covering 6 to 11.
     */
    private View createAccountGrid(int position, LayoutInflater inflater) {
        LinearLayout accountGridLayout = new LinearLayout(_context);
        int start = position * MAX_VISIBLE_ACCOUNTS;
        int remainingAccounts = accounts.size() - (position + 1) * MAX_VISIBLE_ACCOUNTS > 0 ? MAX_VISIBLE_ACCOUNTS : accounts.size() % MAX_VISIBLE_ACCOUNTS;
        int end = (remainingAccounts == 0 ? MAX_VISIBLE_ACCOUNTS : remainingAccounts) + start;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountGridLayout.setGravity(Gravity.CENTER);
        accountGridLayout.setLayoutParams(layoutParams);
        accountGridLayout.setPadding(recommendedPadding,recommendedPadding,recommendedPadding,recommendedPadding);

        for(int i = start; i < end; i++) {
            View child = createAccountView(accountGridLayout,i,inflater);
            accountGridLayout.addView(child);
            LinearLayout.LayoutParams calculatedParams = new LinearLayout.LayoutParams(tabletAccountWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            calculatedParams.setMargins(accountsMargin,0,accountsMargin,0);
            child.setLayoutParams(calculatedParams);
        }
        return accountGridLayout;
    }

    @NonNull
    private View createAccountView(ViewGroup container, final int position, LayoutInflater inflater) {
        View view;
        view = inflater.inflate(R.layout.single_user_fragment, container, false);

        // The position captured here is the account index, which is what onItemSelected uses to
        // look up the account.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View btnView) {
                listener.onItemSelected(position);
            }
        });

        UserAccountObject userAccount = accounts.get(position);

        TextView textView = (TextView) view.findViewById(R.id.single_user_username_tv);
        textView.setText(userAccount.getName());

        String avatarName = userAccount.getUrlUserAvatar();

        ImageView imageView = (ImageView) view.findViewById(R.id.single_user_avatar_iv);

        // A missing avatar, one ending in "/null", or a name absent from AppUtils.AVATARS all fall
        // back to the default avatar.
        if (avatarName != null && !avatarName.endsWith("/null")) {
            if (AppUtils.AVATARS.containsKey(avatarName)) {
                imageView.setImageResource(AppUtils.AVATARS.get(avatarName));
            } else {
                imageView.setImageResource(R.drawable.log_in_avatar_00);
            }
        } else {
            imageView.setImageResource(R.drawable.log_in_avatar_00);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
        ItvLog.v("LoginPagerAdapter", "destroyed");
        collection.removeView((View) view);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // For phones we optimize the view pager so that when the object is a view we make our logic faster
        if(isTablet || !(object instanceof View) || ((View)object).getTag() != accounts) {
            // Tablet pages always report POSITION_NONE, so every notifyDataSetChanged rebuilds the
            // grids. Phone pages are kept only while their tag is the current list.
            return POSITION_NONE;
        } else
            return POSITION_UNCHANGED;
    }
}
