package com.elbedor.ui.activities.workout;

import com.elbedor.utilities.AppActivity;

/** A member's workout screen; opened from elsewhere, its title comes from the manifest label. */
public class WorkoutViewAsActivity extends AppActivity {
}
