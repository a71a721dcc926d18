// The avatar grid of EditDeviceDetailsDialog.kt is built; its lines stand in that file now.
