/*
 * A single mutable flag that is false from construction until setChecked(true) is called.
 */
package com.valvora.campus.model;

/**
 * Whether one option row of an option list is checked.
 */
public class CheckState {
  private boolean checked;

  public boolean isChecked() {
    return checked;
  }
  public void setChecked(boolean checked) {
    this.checked = checked;
  }

}
