package com.obderel.video

/** Posted on EventBus when the records of produced files change. */
class RefreshEvent
