package app.filter

/** The placeholder of a whole list page, bound once and shown again on later loads */
interface SkeletonLoader : Skeleton
