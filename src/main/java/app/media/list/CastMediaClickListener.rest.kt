// The branch of CastMediaClickListener.kt for any kind but 0: a ClickTarget (not in the tree) handed
// to a merged library helper. No caller builds the listener with another kind; this file stays out of
// the build (see README.md).
import clicks.ClickTarget

            else -> {
                com.bumptech.glide.c_2.a(instance as ClickTarget)
            }
