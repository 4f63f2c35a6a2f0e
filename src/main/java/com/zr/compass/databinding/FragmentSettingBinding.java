package com.zr.compass.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zr.compass.R;

/**
 * 视图绑定：布局中代码用到的控件
 */
public final class FragmentSettingBinding {

    public final TextView tvUsername;
    public final TextView tvMember;
    public final LinearLayout llMember;
    public final FrameLayout payLayout;
    public final ImageView ivPayVip;
    public final TextView llRegainVip;
    public final TextView llAbout;
    public final TextView llFeedback;
    public final TextView llAgreement;
    public final TextView llPrivacyAgreement;
    public final TextView llDeleteAccount;
    public final TextView llExit;

    private FragmentSettingBinding(View root) {
        tvUsername = root.findViewById(R.id.tvUsername);
        tvMember = root.findViewById(R.id.tvMember);
        llMember = root.findViewById(R.id.llMember);
        payLayout = root.findViewById(R.id.payLayout);
        ivPayVip = root.findViewById(R.id.ivPayVip);
        llRegainVip = root.findViewById(R.id.llRegainVip);
        llAbout = root.findViewById(R.id.llAbout);
        llFeedback = root.findViewById(R.id.llFeedback);
        llAgreement = root.findViewById(R.id.llAgreement);
        llPrivacyAgreement = root.findViewById(R.id.llPrivacyAgreement);
        llDeleteAccount = root.findViewById(R.id.llDeleteAccount);
        llExit = root.findViewById(R.id.llExit);
    }

    public static FragmentSettingBinding bind(View root) {
        return new FragmentSettingBinding(root);
    }
}
