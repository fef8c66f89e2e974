package com.elbedor.ui.activities.gym;

import com.elbedor.utilities.AppActivity;

/** Gym time slots screen; opened from elsewhere, its title comes from the manifest label. */
public class GymSlotsListActivity extends AppActivity {
}
