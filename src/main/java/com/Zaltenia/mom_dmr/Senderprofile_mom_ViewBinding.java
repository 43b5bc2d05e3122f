/*
 * Connects the Senderprofile_mom view fields to views in its window. The constructor finds each
 * required id and casts it to the field's type, and unbind sets the fields back to null. A missing
 * id or a view of another type makes the lookup fail with the quoted field description.
 */
package com.Zaltenia.mom_dmr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Zaltenia.R;

public class Senderprofile_mom_ViewBinding implements Unbinder {
  private Senderprofile_mom target;

  @UiThread
  public Senderprofile_mom_ViewBinding(Senderprofile_mom target) {
    // Searches the decor view so ids anywhere in the content layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Senderprofile_mom_ViewBinding(Senderprofile_mom target, View source) {
    this.target = target;

    target.pName = Utils.findRequiredViewAsType(source, R.id.p_name, "field 'pName'", TextView.class);
    target.pMobile = Utils.findRequiredViewAsType(source, R.id.p_mobile, "field 'pMobile'", TextView.class);
    target.rLimit = Utils.findRequiredViewAsType(source, R.id.r_limit, "field 'rLimit'", TextView.class);
    target.rAvaillimit = Utils.findRequiredViewAsType(source, R.id.r_availlimit, "field 'rAvaillimit'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Senderprofile_mom target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pName = null;
    target.pMobile = null;
    target.rLimit = null;
    target.rAvaillimit = null;
    target.back = null;
  }
}
