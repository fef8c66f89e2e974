package com.elbedor.ui.activities.info;

import com.elbedor.utilities.AppActivity;

/** BMI calculator screen; opened from elsewhere, its title comes from the manifest label. */
public class BMICalculationActivity extends AppActivity {
}
