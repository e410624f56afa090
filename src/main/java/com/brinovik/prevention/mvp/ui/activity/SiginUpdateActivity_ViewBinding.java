/*
 * Connects SiginUpdateActivity's signature drawing view, preview views and buttons to the source
 * layout. Four views are both target fields and click sources, three are click sources only, and
 * three are fields only. Each clickable view is also kept in a field here, so unbind can detach
 * all seven listeners after nulling the seven target fields. A second unbind throws.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovik.commonsdk.view.widget.sgin.view.LinePathView;
import com.brinovik.prevention.R;

/**
 * Binds SiginUpdateActivity's views. All seven clickable views send clicks to one target.onClick,
 * which must tell them apart by view id.
 */
public class SiginUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private SiginUpdateActivity target;

  private View view2131296675;

  private View view2131296392;

  private View view2131296396;

  private View view2131296759;

  private View view2131296697;

  private View view2131297132;

  /**
   * Holds the iv_switch view, which gets a listener but has no field on the target.
   */
  private View viewSwitch;

  @UiThread
  public SiginUpdateActivity_ViewBinding(final SiginUpdateActivity target, View source) {
    this.target = target;

    View view;
    // siginView must be a LinePathView; the lookup throws if the id is missing or the view has
    // another type.
    target.siginView = Utils.findRequiredViewAsType(source, R.id.sigin_view, "field 'siginView'", LinePathView.class);
    target.llSiginPreview = Utils.findRequiredView(source, R.id.ll_sigin_preview, "field 'llSiginPreview'");
    target.ivSigin = Utils.findRequiredViewAsType(source, R.id.iv_sigin, "field 'ivSigin'", ImageView.class);
    // Views that are both a field and a click source are found untyped, then cast to the field's
    // type. The same object is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_full, "field 'ivFull' and method 'onClick'");
    target.ivFull = Utils.castView(view, R.id.iv_full, "field 'ivFull'", ImageView.class);
    view2131296675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only views name only the method in the error text, since no target field receives
    // them.
    view = Utils.findRequiredView(source, R.id.iv_switch, "method 'onClick'");
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_clear, "field 'btClear' and method 'onClick'");
    target.btClear = Utils.castView(view, R.id.bt_clear, "field 'btClear'", Button.class);
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onClick'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Stored on the target as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.ll_sign_history, "field 'll_sigin_histroy' and method 'onClick'");
    target.ll_sigin_histroy = view;
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Neither back view gets a target field; only its listener links it to the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_back, "method 'onClick'");
    view2131297132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SiginUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw above rather than run again.
    this.target = null;

    target.siginView = null;
    target.llSiginPreview = null;
    target.ivSigin = null;
    target.ivFull = null;
    target.btClear = null;
    target.btSave = null;
    target.ll_sigin_histroy = null;

    // Listeners are removed through the views kept here, not through target fields, so click-only
    // views such as viewSwitch are detached as well.
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296697.setOnClickListener(null);
    view2131296697 = null;
    view2131297132.setOnClickListener(null);
    view2131297132 = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
  }
}
