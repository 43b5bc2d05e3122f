/*
 * Connects the Otp_DmrLogin view fields to views in its window. The constructor looks up each
 * required view by id and casts it to the field's type, and unbind clears them all. A lookup fails
 * with the quoted field description if an id is absent or the view has another type, so the layout
 * must be set before binding.
 */
package com.Zaltenia.mom_dmr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Zaltenia.R;

public class Otp_DmrLogin_ViewBinding implements Unbinder {
  private Otp_DmrLogin target;

  @UiThread
  public Otp_DmrLogin_ViewBinding(Otp_DmrLogin target) {
    // The decor view spans the whole window, so any id from the content layout can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Otp_DmrLogin_ViewBinding(Otp_DmrLogin target, View source) {
    this.target = target;

    target.titlelogin = Utils.findRequiredViewAsType(source, R.id.titlelogin, "field 'titlelogin'", TextView.class);
    target.otp = Utils.findRequiredViewAsType(source, R.id.otp, "field 'otp'", EditText.class);
    target.bt = Utils.findRequiredViewAsType(source, R.id.bt, "field 'bt'", AppCompatButton.class);
    target.resend = Utils.findRequiredViewAsType(source, R.id.resend, "field 'resend'", TextView.class);
    target.layototpormob = Utils.findRequiredViewAsType(source, R.id.layototpormob, "field 'layototpormob'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Otp_DmrLogin target = this.target;
    // Unbinding a second time is an error; target is cleared first so this check catches any
    // repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlelogin = null;
    target.otp = null;
    target.bt = null;
    target.resend = null;
    target.layototpormob = null;
  }
}
