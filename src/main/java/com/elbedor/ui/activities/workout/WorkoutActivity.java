package com.elbedor.ui.activities.workout;

import com.elbedor.utilities.AppActivity;

/** Workout screen; opened from elsewhere, its title comes from the manifest label. */
public class WorkoutActivity extends AppActivity {
}
