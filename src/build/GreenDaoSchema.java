/*
 * Describes the app's tables as one greenDAO schema and has DaoGenerator write their Java sources
 * into the directory named by the first argument. The five entities are added one after another.
 * Properties marked notNull become NOT NULL columns, and the others may hold null. Entity classes
 * go to one package, while the DAOs, DaoMaster and DaoSession go to another.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/** Run as a single-file program by the build: writes the greenDAO entities, DAOs, DaoMaster and DaoSession. */
public class GreenDaoSchema {
    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "com.template.common.data.db");
        // DatabaseManager imports DaoMaster and DaoSession from this package, so changing it means
        // changing those imports too.
        schema.setDefaultJavaPackageDao("com.template.common.greendao");

        Entity bill = schema.addEntity("Bill");
        // Each table gets a Long key that SQLite fills on insert when the entity's id is null,
        // which LoginActivity's User(null, ...) relies on.
        bill.addIdProperty().autoincrement();
        bill.addLongProperty("userId").notNull();
        bill.addIntProperty("billType").notNull();
        bill.addIntProperty("useType").notNull();
        bill.addDoubleProperty("number").notNull();
        bill.addStringProperty("remark");
        bill.addStringProperty("billDate");
        bill.addLongProperty("createTime").notNull();
        bill.implementsSerializable();

        Entity like = schema.addEntity("Like");
        like.setDbName("LIKE_DATA"); // LIKE is an SQL keyword
        like.addIdProperty().autoincrement();
        like.addLongProperty("userId").notNull();
        like.addStringProperty("type");
        like.addStringProperty("likeId");
        like.addLongProperty("time").notNull();

        Entity message = schema.addEntity("Message");
        message.addIdProperty().autoincrement();
        message.addLongProperty("userId").notNull();
        message.addIntProperty("type").notNull();
        message.addIntProperty("isRead").notNull();
        message.addStringProperty("title");
        message.addStringProperty("subTitle");
        message.addStringProperty("time");

        Entity searchHistory = schema.addEntity("SearchHistory");
        searchHistory.addIdProperty().autoincrement();
        searchHistory.addStringProperty("content");
        searchHistory.addIntProperty("type").notNull();
        searchHistory.addStringProperty("time");

        Entity user = schema.addEntity("User");
        user.addIdProperty().autoincrement();
        user.addStringProperty("phoneNumber");
        user.addStringProperty("userName");
        user.addStringProperty("icon");

        // Without an argument, args[0] throws before any file is written.
        new DaoGenerator().generateAll(schema, args[0]);
    }
}
