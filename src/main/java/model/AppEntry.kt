package model

/** One choice of an icon grid (the rename sheet's avatars): the name it is stored by and its picture. */
class AppEntry(val name: String, val icon: Int?)
