/*
 * Drives the account page: it shows login and membership state read from CacheUtils and routes
 * taps to the login, payment, about, feedback and protocol screens. initLoginInfo redraws the
 * account area; it runs on start, after logout or account deletion, and on login and payment
 * events. Restoring membership by order number stores the returned features in the cached login
 * data and posts a payment-success event, which this fragment receives and uses to redraw itself.
 * The EventBus registration in initView is paired with the unregister in onDestroy.
 */
package com.zr.compass.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zr.compass.R;
import com.zr.compass.activity.AboutActivity;
import com.zr.compass.activity.FeedBackActivity;
import com.zr.compass.activity.LoginActivity;
import com.zr.compass.activity.PayActivity;
import com.zr.compass.activity.ProtocolActivity;
import com.zr.compass.base.BaseFragment;
import com.zr.compass.databinding.FragmentSettingBinding;
import com.zr.compass.dialog.DialogInputPassword;
import com.zr.compass.dialog.DialogRegainVip;
import com.zr.compass.dialog.DialogTextViewBuilder;
import com.zr.compass.net.ApiResponse;
import com.zr.compass.net.CacheUtils;
import com.zr.compass.net.DataResponse;
import com.zr.compass.net.RetrofitUtils;
import com.zr.compass.net.common.dto.DeleteUserBySelfDto;
import com.zr.compass.net.common.dto.MergeFeatureFromOrderDto;
import com.zr.compass.net.common.vo.LoginVO;
import com.zr.compass.net.common.vo.UserFeatureVO;
import com.zr.compass.net.constants.FeatureEnum;
import com.zr.compass.net.eventbus.LoginEventBus;
import com.zr.compass.net.eventbus.PayResultEvent;
import com.zr.compass.net.interfaces.RequestListener;
import com.zr.compass.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class SettingFragment extends BaseFragment<FragmentSettingBinding> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return loadView(R.layout.fragment_setting, container, context);
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);

        /** 页面基本信息查看 */
        setTitleCenter("我的");

        initLoginInfo();


        // Paying needs an account, so a logged-out tap shows a toast and opens login instead.
        viewBinding.ivPayVip.setOnClickListener(v -> {
            if (!CacheUtils.isLogin()) {
                T.s("请先登录账号");
                startActivity(new Intent(context, LoginActivity.class));
            } else {
                startActivity(new Intent(context, PayActivity.class));
            }
        });


        /** 关于我们 */
        viewBinding.llAbout.setOnClickListener(v -> {
            jumpToActivity(AboutActivity.class);
        });

        /** 意见反馈 */
        viewBinding.llFeedback.setOnClickListener(v -> {
            jumpToActivity(FeedBackActivity.class);
        });

        viewBinding.llAgreement.setOnClickListener(v -> {
            // The same protocol screen is opened with 0 here and with 1 for the privacy entry
            // below.
            ProtocolActivity.startActivity(context, 0);
        });

        viewBinding.llPrivacyAgreement.setOnClickListener(v -> {
            ProtocolActivity.startActivity(context, 1);
        });

        viewBinding.llRegainVip.setOnClickListener(v -> regainVip());

        // The username and the member card act only while logged out; once logged in, a tap on
        // them does nothing.
        viewBinding.tvUsername.setOnClickListener(v -> {
            if (!CacheUtils.isLogin()) {
                startActivity(new Intent(context, LoginActivity.class));
            }
        });

        viewBinding.llMember.setOnClickListener(v -> {
            if (!CacheUtils.isLogin()) {
                startActivity(new Intent(context, LoginActivity.class));
            }
        });


        //注销账号
        viewBinding.llDeleteAccount.setOnClickListener(v -> {
            // Deletion takes two steps: confirming here opens the password dialog, and only its
            // submit calls deleteAccount.
            new DialogTextViewBuilder.Builder(context, "注销账号提示",
                    "注销账号后，该账号的所有信息将被永久删除，所有数据不再保存且不能恢复，请您谨慎操作！",
                    "确定注销")
                    .twoButton("取消注销")
                    .listener(new DialogTextViewBuilder.ListenerRealize() {
                        @Override
                        public void oneClick() {
                            super.oneClick();

                            new DialogInputPassword(context)
                                    .setListener((password, dialog) -> {
                                        deleteAccount(password, dialog);
                                    })
                                    .show();
                        }
                    }).build(false);
        });


        viewBinding.llExit.setOnClickListener(v -> {
            new DialogTextViewBuilder.Builder(context, "退出提示", "是否退出登录账号？", "是")
                    .twoButton("否")
                    .listener(new DialogTextViewBuilder.ListenerRealize() {
                        @Override
                        public void oneClick() {
                            exitApp();
                        }
                    }).build(false);
        });
    }


    /**
     * 通过订单号恢复会员
     */
    private void regainVip() {
        // Checked before the dialog opens, so a logged-out user gets a toast and no request is
        // sent.
        if (!CacheUtils.isLogin()) {
            T.s("请先登录账号");
            return;
        }

        new DialogRegainVip(context).setListener((orderNum, dialog) -> RetrofitUtils.requestData(context, true,
                RetrofitUtils.getRetrofit().mergeFeatureFromOrder(new MergeFeatureFromOrderDto(orderNum)),
                new RequestListener<DataResponse<List<UserFeatureVO>>>() {
                    @Override
                    public void onSuccess(DataResponse<List<UserFeatureVO>> data) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        
                        // The returned feature list replaces the one in the cached login data.
                        // Posting PayResultEvent then makes paySucceed here redraw the page.
                        LoginVO loginData = CacheUtils.getLoginData();
                        loginData.setUserFeatures(data.getData());

                        CacheUtils.setLoginData(loginData);
                        EventBus.getDefault().post(new PayResultEvent().setSuccess(true));
                    }
                })).show();
    }

    /**
     * The password dialog stays open until the server reports success; it is then closed and the
     * local login is cleared through exitApp.
     */
    final void deleteAccount(String password, DialogInputPassword dialogInputPassword) {
        RetrofitUtils.request(
                context, true,
                RetrofitUtils.getRetrofit().deleteUserBySelf(new DeleteUserBySelfDto(password)),
                new RequestListener<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        T.s("注销成功！");
                        dialogInputPassword.dismiss();
                        exitApp();
                    }
                });
    }

    private void initLoginInfo() {
        boolean isLogin = CacheUtils.isLogin();

        // canUse alone sets the card background and the pay entry even when logged out, while the
        // member label checks isLogin first.
        boolean canUse = CacheUtils.canUse(FeatureEnum.COMPASS);

        viewBinding.tvUsername.setText(isLogin ? CacheUtils.getUserName() : "您还未登录...");

        viewBinding.llDeleteAccount.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        viewBinding.llExit.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        viewBinding.llMember.setBackgroundResource(canUse ? R.mipmap.login_status_vip_background : R.mipmap.login_status_background);
        viewBinding.tvMember.setText(isLogin ? (canUse ? "会员用户" : "普通用户") : "点击登录");

        // The pay entry is hidden when CacheUtils reports the app as free or the compass feature
        // as usable.
        viewBinding.payLayout.setVisibility(CacheUtils.isFree() || canUse ? View.GONE : View.VISIBLE);
    }

    /**
     * 退出登录
     */
    private void exitApp() {
        // Clears the cached login, then redraws so the rows that need an account disappear.
        CacheUtils.exitLogin();

        initLoginInfo();
    }


    /**
     * Both handlers simply redraw from CacheUtils on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEvent(LoginEventBus event) {
        initLoginInfo();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void paySucceed(PayResultEvent payEvent) {
        initLoginInfo();
    }


    @Override
    public void onDestroy() {
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
