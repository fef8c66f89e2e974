package com.elbedor.ui.activities.branch;

import com.elbedor.utilities.AppActivity;

/** Branches list screen; opened from elsewhere, its title comes from the manifest label. */
public class BranchesListActivity extends AppActivity {
}
