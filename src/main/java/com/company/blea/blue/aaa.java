/*
 * Defines an Android Activity subclass that adds nothing beyond Activity itself.
 */
package com.company.blea.blue;

import android.app.Activity;

public class aaa extends Activity {

}
