/*
 * Five public fields for a project's rendering state. There is no constructor, so the fields start
 * at 0 or null until assigned. is_rendering is an int, not a boolean. toString prints all five.
 */
package cn.calravel.hkbger.bean;

public class JobStateData {

    public int project_id;
    public int is_rendering;
    public int max_rendering_count;
    public String next_unlimited_rendering_level;
    public int will_delete_project_id;

    @Override
    public String toString() {
        return "{" +
                "project_id=" + project_id +
                ", is_rendering=" + is_rendering +
                ", max_rendering_count=" + max_rendering_count +
                ", next_unlimited_rendering_level='" + next_unlimited_rendering_level + '\'' +
                ", will_delete_project_id=" + will_delete_project_id +
                '}';
    }
}
