package com.elbedor.ui.activities.classes;

import com.elbedor.utilities.AppActivity;

/** Class details screen; opened from elsewhere, its title comes from the manifest label. */
public class ClassesDetailsActivity extends AppActivity {
}
