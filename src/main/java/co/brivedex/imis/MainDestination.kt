package co.brivedex.imis

/** What the activity shows: the start-up flow, then the shell at home or at sign-in. */
enum class MainDestination { Startup, Home, AuthRequired }
