package cn.calravel.hkbger.network;

/*
"line": 1,
"flag": "photo-1",
"file_name": "i12345678.jpg",
"md5": "",
"material_type": 1,
"is_mute": 0,
"text": "我在这里是你一个人的",
"path_line": 0
*/
public class UploadMaterial {
    /**
     * No key annotations; field names match the sample keys above exactly.
     */
    public int line;
    public String flag;
    public String file_name;
    public String md5;
    public int material_type;
    public int is_mute;
    public String text;
    public int path_line;
}
