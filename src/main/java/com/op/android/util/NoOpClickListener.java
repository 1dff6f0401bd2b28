/*
 * Dialog button listener with an empty handler, used by showAlert so its OK button only dismisses
 * the alert.
 */
package com.op.android.util;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // do nothing; simply 'hide'
  }

}
