package com.solrano.lexunphoto;

import com.solrano.common.activity.Activity;

/**
 * Base of the photo screens; keeps the one in front in Activity.mCurActivity (read by CAPP).
 */
public class SolranoBaseActivity extends Activity {
}
