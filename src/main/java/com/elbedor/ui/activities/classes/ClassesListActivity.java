package com.elbedor.ui.activities.classes;

import com.elbedor.utilities.AppActivity;

/** Classes list screen; opened from elsewhere, its title comes from the manifest label. */
public class ClassesListActivity extends AppActivity {
}
