-- Source of the bundled database assets/praise_card.db, which DataBaseHelper copies into place on
-- first start. build-resources.sh builds it with: sqlite3 praise_card.db < praise_card.sql
-- Column order matters: DataAdapter reads SELECT * by index.
CREATE TABLE user (id INTEGER PRIMARY KEY, name TEXT, image TEXT, remark TEXT, unuse TEXT);

-- card_type: "A" praise (ids below 20000), "B" penalty (20000 to 29999);
-- user_defined: "S" default card, "U" added by the user (30001+ praise, 40001+ penalty)
CREATE TABLE card_master (card_id INTEGER PRIMARY KEY, card_type TEXT, unuse TEXT, card_score INTEGER,
    card_image TEXT, user_defined TEXT);
CREATE TABLE card_master_text (card_id INTEGER, language TEXT, card_text TEXT, card_description TEXT,
    PRIMARY KEY (card_id, language));

-- dflag is NULL for a given card and "X" once it is cancelled
CREATE TABLE card_history (snum INTEGER PRIMARY KEY, date TEXT, time TEXT, id INTEGER, dflag TEXT,
    card_id INTEGER, card_type TEXT, card_text TEXT, card_score INTEGER, card_image TEXT, remark TEXT);

CREATE TABLE user_reward (snum INTEGER PRIMARY KEY, id INTEGER, goals INTEGER, done TEXT, dflag TEXT,
    reward_name TEXT, reward_description TEXT, reward_image TEXT);

INSERT INTO card_master VALUES
    (10001, 'A', 'N', 1, 'a0001', 'S'),
    (10002, 'A', 'N', 1, 'a0002', 'S'),
    (10012, 'A', 'N', 1, 'a0012', 'S'),
    (20001, 'B', 'N', 1, 'b0001', 'S'),
    (20002, 'B', 'N', 1, 'b0002', 'S'),
    (20006, 'B', 'N', 1, 'b0006', 'S');

INSERT INTO card_master_text VALUES
    (10001, 'en', 'Helped a friend', 'Gave a hand to someone who needed it.'),
    (10001, 'ko', '친구를 도왔어요', '도움이 필요한 친구를 도와주었어요.'),
    (10002, 'en', 'Tidied up', 'Put the toys and books back in their place.'),
    (10002, 'ko', '정리했어요', '장난감과 책을 제자리에 두었어요.'),
    (10012, 'en', 'Did homework', 'Finished the homework without being asked.'),
    (10012, 'ko', '숙제를 했어요', '말하지 않아도 숙제를 끝냈어요.'),
    (20001, 'en', 'Fought', 'Quarrelled or fought with someone.'),
    (20001, 'ko', '싸웠어요', '누군가와 다투거나 싸웠어요.'),
    (20002, 'en', 'Was late', 'Came home or got up later than agreed.'),
    (20002, 'ko', '늦었어요', '약속한 시간보다 늦었어요.'),
    (20006, 'en', 'Told a lie', 'Said something that was not true.'),
    (20006, 'ko', '거짓말을 했어요', '사실이 아닌 말을 했어요.');
