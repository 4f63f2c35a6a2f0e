/*
 * Gives pages a shared flow. onAttach stores the context and onCreate optionally registers with
 * EventBus. A subclass then calls loadView from onCreateView, which inflates the layout, builds
 * the binding named by the type argument, runs initView, and may show the membership prompt.
 * onDestroy undoes the registration. The title helpers look up the title view in the stored root,
 * so they need loadView to have run first.
 */
package com.zr.compass.base;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zr.compass.R;
import com.zr.compass.dialog.PayHintDialog;
import com.zr.compass.interfaces.PayHintButtonListener;
import com.zr.compass.net.CacheUtils;
import com.zr.compass.net.constants.FeatureEnum;

import de.greenrobot.event.EventBus;

import java.lang.reflect.ParameterizedType;

/**
 * 页面基类：视图绑定、标题、页面跳转、付费提醒和EventBus注册
 */
public abstract class BaseFragment<T> extends Fragment implements PayHintButtonListener {

    protected Context context;
    protected T viewBinding;
    private View rootView;
    private String needChargeType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    protected View loadView(int layoutId, ViewGroup container, Context context) {
        rootView = LayoutInflater.from(context).inflate(layoutId, container, false);
        try {
            // Reads the binding class from the direct superclass's type argument. A subclass must
            // therefore extend BaseFragment<SomeBinding> directly with a concrete class; otherwise
            // the cast fails and is rethrown as IllegalStateException.
            Class<?> bindingClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // The binding class needs a public static bind(View), and invoke passes null as the
            // receiver for that static call.
            viewBinding = (T) bindingClass.getMethod("bind", View.class).invoke(null, rootView);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Runs after viewBinding is set, so initView can use it.
        initView(rootView);
        // setNeedChargeType must be called before loadView for this check to run. Only whether the
        // value is non-null matters, and the check is always against COMPASS. The prompt shows
        // when is_free is false and the cached account lacks that feature.
        if (needChargeType != null && !CacheUtils.isFree() && !CacheUtils.canUse(FeatureEnum.COMPASS)) {
            new PayHintDialog(context, this).show();
        }
        return rootView;
    }

    protected abstract void initView(View view);

    protected void setTitle(String title) {
        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(title);
    }

    protected void setTitleCenter(String title) {
        setTitle(title);
        ((TextView) rootView.findViewById(R.id.tvTitle)).setGravity(Gravity.CENTER);
    }

    protected void jumpToActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    protected void setNeedChargeType(String needChargeType) {
        this.needChargeType = needChargeType;
    }

    /**
     * Subclasses return true to be registered in onCreate and unregistered in onDestroy. The
     * answer must stay the same between those two calls.
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * Cancelling only closes the prompt; the page itself stays in place.
     */
    @Override
    public void onPayHintCancel(PayHintDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
