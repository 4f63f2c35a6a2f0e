/*
 * Looks up each view of the settings page by id once and keeps it in a public final field. bind is
 * the static factory that loadView calls through reflection.
 */
package com.zr.compass.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zr.compass.R;

public final class FragmentSettingBinding {

    /**
     * These rows are typed TextView, so the layout must use TextView or a subclass for these ids,
     * or bind throws ClassCastException.
     */
    public final TextView tvUsername, tvMember, llRegainVip, llAbout, llFeedback, llAgreement, llPrivacyAgreement, llDeleteAccount, llExit;
    public final LinearLayout llMember;
    public final FrameLayout payLayout;
    public final ImageView ivPayVip;

    /**
     * A missing id leaves its field null rather than failing at bind time.
     */
    private FragmentSettingBinding(View root) {
        tvUsername = root.findViewById(R.id.tvUsername);
        tvMember = root.findViewById(R.id.tvMember);
        llRegainVip = root.findViewById(R.id.llRegainVip);
        llAbout = root.findViewById(R.id.llAbout);
        llFeedback = root.findViewById(R.id.llFeedback);
        llAgreement = root.findViewById(R.id.llAgreement);
        llPrivacyAgreement = root.findViewById(R.id.llPrivacyAgreement);
        llDeleteAccount = root.findViewById(R.id.llDeleteAccount);
        llExit = root.findViewById(R.id.llExit);
        llMember = root.findViewById(R.id.llMember);
        payLayout = root.findViewById(R.id.payLayout);
        ivPayVip = root.findViewById(R.id.ivPayVip);
    }

    public static FragmentSettingBinding bind(View root) {
        return new FragmentSettingBinding(root);
    }
}
