/*
 * ActiveAndroid model for table bger_type pairing an int type_id with a name; the library builds
 * loaded rows through the no-argument constructor.
 */
package cn.calravel.hkbger.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "bger_type")
public class BgerType extends Model {
    @Column(name = "type_id")
    public int type_id;
    @Column(name = "name")
    public String name;


    public BgerType(int type_id, String name) {
        this.type_id = type_id;
        this.name = name;
    }

    public BgerType() {
    }
}
