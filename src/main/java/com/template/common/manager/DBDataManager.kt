/*
 * Single access point for the local greenDAO database: users, search history, messages, likes and
 * bills. Each DAO is taken from DatabaseManager's session on first use, so that session must be
 * ready before any method here runs. Most queries filter by user id, and unique() yields null when
 * no row matches and throws when several do.
 */
package com.template.common.manager

import com.template.common.data.db.Bill
import com.template.common.data.db.Like
import com.template.common.data.db.Message
import com.template.common.data.db.SearchHistory
import com.template.common.data.db.User
import com.template.common.greendao.BillDao
import com.template.common.greendao.LikeDao
import com.template.common.greendao.MessageDao
import com.template.common.greendao.SearchHistoryDao
import com.template.common.greendao.UserDao

object DBDataManager {

    private val userDataDao: UserDao by lazy {
        DatabaseManager.getGreenDaoSession().userDao
    }

    private val searchHistoryDao: SearchHistoryDao by lazy {
        DatabaseManager.getGreenDaoSession().searchHistoryDao
    }

    private val messageDao: MessageDao by lazy {
        DatabaseManager.getGreenDaoSession().messageDao
    }

    private val likeDao: LikeDao by lazy {
        DatabaseManager.getGreenDaoSession().likeDao
    }

    private val billDao: BillDao by lazy {
        DatabaseManager.getGreenDaoSession().billDao
    }

    /**
     * 根据id查找用户信息
     */
    fun getUserDataById(userId: Long): User? {
        return userDataDao.queryBuilder()?.where(UserDao.Properties.Id.eq(userId))?.unique()
    }

    /**
     * 根据手机号码获取用户信息
     */
    fun getUserDataByPhoneNumber(phoneNumber: String): User? {
        return userDataDao.queryBuilder()?.where(UserDao.Properties.PhoneNumber.eq(phoneNumber))?.unique()
    }

    /**
     * 更新用户信息
     */
    fun updateUser(user: User): Long {
        return userDataDao.insertOrReplace(user)
    }

    /**
     * 根据类型获取搜索建议
     */
    fun getSearchHistoryByType(type: Int): List<SearchHistory> {
        // Loads every row and filters in memory, so the cost grows with the whole table, not with
        // the number of matching rows.
        return searchHistoryDao.loadAll().filter { it.type == type }
    }

    /**
     * 清楚搜索建议
     */
    fun deleteSearchHistory() {
        searchHistoryDao.deleteAll()
    }

    /**
     * 新增搜索建议
     */
    fun insertSearchHistory(data: SearchHistory): Long {
        // Duplicates are judged by content alone: if a row with the same text exists, whatever its
        // type, its id is returned and data is not written.
        val searchHistory = searchHistoryDao.queryBuilder().where(SearchHistoryDao.Properties.Content.eq(data.content)).unique()
        if (searchHistory != null) return searchHistory.id
        return searchHistoryDao.insert(data)
    }

    /**
     * 获取消息列表
     */
    fun getMessages(userId: Long, type: Int, isRead: Int): List<Message> {
        // The three conditions are joined with AND; isRead is matched against the stored int as
        // given.
        return messageDao.queryBuilder().where(MessageDao.Properties.UserId.eq(userId),
                MessageDao.Properties.Type.eq(type),
                MessageDao.Properties.IsRead.eq(isRead))
                .list()
    }

    /**
     * 获取消息列表
     */
    fun getMessages(userId: Long, type: Int): List<Message> {
        return messageDao.queryBuilder().where(MessageDao.Properties.UserId.eq(userId), MessageDao.Properties.Type.eq(type)).list()
    }

    /**
     * 设置消息已读
     */
    fun setMessageRead(message: List<Message>) {
        // Only persists the entities as they are, all in one transaction, so the read flag must
        // already be set on the objects passed in.
        messageDao.updateInTx(message)
    }

    /**
     * 新增消息
     */
    fun insertMessageData(message: Message) {
        // insertOrReplace overwrites a row with the same key instead of failing.
        messageDao.insertOrReplace(message)
    }

    /**
     * 根据喜欢条目id加载具体喜欢条目
     */
    fun loadLikeByLikeId(userId: Long, likeId: String, type: String): Like? {
        return likeDao.queryBuilder().where(LikeDao.Properties.UserId.eq(userId),
                LikeDao.Properties.LikeId.eq(likeId),
                LikeDao.Properties.Type.eq(type)).unique()
    }

    /**
     * 根据类型加载喜欢条目
     */
    fun loadLikeByType(userId: Long, type: String): List<Like> {
        return likeDao.queryBuilder().where(LikeDao.Properties.UserId.eq(userId), LikeDao.Properties.Type.eq(type)).list()
    }

    /**
     * 插入喜欢条目
     */
    fun insertLike(userId: Long, likeId: String, type: String, time: Long): Like? {
        // 如果不存在，则创建一个新的喜欢项，如果存在，则更新它
        val likeData = loadLikeByLikeId(userId, likeId, type)?.also { it.time = time }
                ?: Like(null, userId, type, likeId, time)
        // An existing like keeps its key, so the replace updates that row with the new time; a new
        // Like has a null key, so the database assigns one. A result of -1 is turned into null.
        return if (likeDao.insertOrReplace(likeData) == -1L) null else likeData
    }

    /**
     * 删除喜欢条目
     */
    fun deleteLike(likeData: Like): Boolean {
        // Returns true whenever delete returns; a failure comes out as an exception from the DAO,
        // not as false.
        likeDao.delete(likeData)
        return true
    }

    /**
     * 插入账单
     */
    fun insertBill(bill: Bill): Boolean {
        //插入失败时返回 -1
        return billDao.insertOrReplace(bill) != -1L
    }

    /**
     * 获取所有账单
     */
    fun loadAllBill(userId: Long): List<Bill> {
        return billDao.queryBuilder().where(BillDao.Properties.UserId.eq(userId)).orderDesc(BillDao.Properties.BillDate).list()
    }

    /**
     * 根据日期加载账单
     */
    fun loadBillByDate(userId: Long, date: String): List<Bill> {
        // LIKE with % on both sides matches any BillDate whose text contains date anywhere, so
        // date "05" matches every stored date with "05" in it; results come highest BillDate text
        // first.
        return billDao.queryBuilder().where(BillDao.Properties.UserId.eq(userId), BillDao.Properties.BillDate.like("%$date%")).orderDesc(BillDao.Properties.BillDate).list()
    }

    /**
     * 根据账单类型加载时间段内的账单
     */
    fun loadBillByBillTypeBetweenDate(userId: Long, billType: Int, startDate: String, endDate: String): List<Bill> {
        // BETWEEN includes both startDate and endDate and compares the stored text, not parsed
        // dates.
        return billDao.queryBuilder().where(BillDao.Properties.UserId.eq(userId), BillDao.Properties.BillType.eq(billType), BillDao.Properties.BillDate.between(startDate, endDate)).orderDesc(BillDao.Properties.BillDate).list()
    }

    /**
     * 删除账单
     */
    fun deleteBill(bill:Bill):Boolean{
        billDao.delete(bill)
        return true
    }
}
