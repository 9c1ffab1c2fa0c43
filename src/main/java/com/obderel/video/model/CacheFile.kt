package com.obderel.video.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** A file the app produced: type 0 image, 1 video; time as yyyy-MM-dd HH:mm:ss. */
@DatabaseTable(tableName = "cache_file_info")
class CacheFile {
    @DatabaseField(generatedId = true)
    var id: Int = 0

    @DatabaseField
    var filePath: String? = null

    @DatabaseField
    var time: String? = null

    @DatabaseField
    var type: Int = 0
}
