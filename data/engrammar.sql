-- Sample content of the database "engrammar" (zipped as src/main/res/raw/belajartense.zip).
-- Our own made-up sample content. Build it with: python3 data/make-db.py
--
-- The columns marked "encrypted" hold plain text here. make-db.py stores them as the blobs the app
-- reads through MyJNIService.run and DesDecryptor.decrypt (see the list in make-db.py).
-- Flags are 0/1 integers. Column names are spelled exactly as the code reads them: Android's
-- cursor column lookups are case-sensitive.

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Grammar tab, topic viewer, grammar search and grammar bookmarks.
-- A row with parent 0 is a group; other rows are children of the group whose _id is parent.
-- The list shows the rows in _id order, so each group comes right before its children.
-- isvalid 1: the row opens in the topic viewer. content: one HTML page (encrypted).
CREATE TABLE grammar (
    _id INTEGER PRIMARY KEY,
    name TEXT,
    parent INTEGER DEFAULT 0,
    isvalid INTEGER DEFAULT 1,
    isbookmark INTEGER DEFAULT 0,
    note TEXT DEFAULT '',
    content BLOB
);

INSERT INTO grammar (_id, name, parent, isvalid, isbookmark, note, content) VALUES
(1, 'Tenses', 0, 0, 0, '', NULL),
(2, 'Present Simple', 1, 1, 1, 'He, she, it: add -s.',
'<h3>Form</h3>
<p>Subject + base verb. With <b>he</b>, <b>she</b> and <b>it</b> add <b>-s</b> or <b>-es</b>.</p>
<p>Negative: <b>do not / does not</b> + base verb. Question: <b>Do / Does</b> + subject + base verb?</p>
<h3>Use</h3>
<ul><li>Habits and routines</li><li>Facts that are always true</li><li>Timetables</li></ul>
<h3>Examples</h3>
<p><span style="color: #000080;">She walks to work every day.</span><br>
<span style="color: #000080;">Water boils at 100 degrees Celsius.</span><br>
<span style="color: #000080;">Does the train leave at six?</span></p>'),
(3, 'Present Continuous', 1, 1, 1, '',
'<h3>Form</h3>
<p><b>am / is / are</b> + verb<b>-ing</b>.</p>
<h3>Use</h3>
<ul><li>Actions happening now</li><li>Temporary situations</li><li>Fixed plans for the near future</li></ul>
<h3>Examples</h3>
<p><span style="color: #000080;">Look! It is raining.</span><br>
<span style="color: #000080;">I am staying with my aunt this week.</span><br>
<span style="color: #000080;">We are meeting Sam on Friday.</span></p>'),
(4, 'Present Perfect', 1, 1, 1, '',
'<h3>Form</h3>
<p><b>have / has</b> + past participle.</p>
<h3>Use</h3>
<ul><li>Experiences, with no time given</li><li>Past actions with a result now</li><li>States that started in the past and continue, with <b>for</b> and <b>since</b></li></ul>
<h3>Examples</h3>
<p><span style="color: #000080;">I have visited Rome twice.</span><br>
<span style="color: #000080;">She has lost her keys.</span><br>
<span style="color: #000080;">They have lived here since 2015.</span></p>'),
(5, 'Past Simple', 1, 1, 1, '',
'<h3>Form</h3>
<p>Regular verbs add <b>-ed</b>; irregular verbs have their own past form.</p>
<p>Negative: <b>did not</b> + base verb. Question: <b>Did</b> + subject + base verb?</p>
<h3>Use</h3>
<ul><li>Finished actions at a known time in the past</li><li>A series of past events</li></ul>
<h3>Examples</h3>
<p><span style="color: #000080;">We watched a film last night.</span><br>
<span style="color: #000080;">He went to Spain in 2019.</span><br>
<span style="color: #000080;">Did you call your mother?</span></p>'),
(6, 'Past Continuous', 1, 1, 1, '',
'<h3>Form</h3>
<p><b>was / were</b> + verb<b>-ing</b>.</p>
<h3>Use</h3>
<ul><li>An action in progress at a time in the past</li><li>A longer action interrupted by a shorter one</li></ul>
<h3>Examples</h3>
<p><span style="color: #000080;">At eight o''clock I was having dinner.</span><br>
<span style="color: #000080;">While she was reading, the phone rang.</span></p>'),
(7, 'Future with will', 1, 1, 1, '',
'<h3>Form</h3>
<p><b>will</b> + base verb. Negative: <b>will not (won''t)</b>.</p>
<h3>Use</h3>
<ul><li>Decisions made at the moment of speaking</li><li>Predictions</li><li>Promises and offers</li></ul>
<h3>Examples</h3>
<p><span style="color: #000080;">It''s cold. I will close the window.</span><br>
<span style="color: #000080;">I think it will rain tomorrow.</span><br>
<span style="color: #000080;">I won''t tell anyone.</span></p>'),
(8, 'Future with going to', 1, 1, 1, '',
'<h3>Form</h3>
<p><b>am / is / are going to</b> + base verb.</p>
<h3>Use</h3>
<ul><li>Plans and intentions decided before now</li><li>Predictions based on what we can see</li></ul>
<h3>Examples</h3>
<p><span style="color: #000080;">We are going to paint the kitchen next week.</span><br>
<span style="color: #000080;">Look at those clouds. It is going to rain.</span></p>'),
(9, 'Nouns and Articles', 0, 0, 0, '', NULL),
(10, 'Countable and Uncountable Nouns', 9, 1, 1, '',
'<h3>Countable nouns</h3>
<p>They have a singular and a plural form: <i>one apple, two apples</i>. Use <b>a/an</b>, <b>many</b> and <b>a few</b>.</p>
<h3>Uncountable nouns</h3>
<p>They have no plural: <i>water, information, advice</i>. Use <b>much</b>, <b>a little</b> and <b>some</b>.</p>
<h3>Examples</h3>
<p><span style="color: #000080;">How many eggs do we need?</span><br>
<span style="color: #000080;">How much milk is there?</span></p>'),
(11, 'Articles: a, an, the', 9, 1, 1, '',
'<h3>a / an</h3>
<p>Use with a singular countable noun mentioned for the first time. Use <b>an</b> before a vowel sound: <i>an hour, an apple, a university</i>.</p>
<h3>the</h3>
<p>Use when the listener knows which one we mean, or when there is only one: <i>the sun, the door of this room</i>.</p>
<h3>Examples</h3>
<p><span style="color: #000080;">I bought a car. The car is red.</span><br>
<span style="color: #000080;">She is an engineer.</span></p>'),
(12, 'Plural Nouns', 9, 1, 1, '',
'<h3>Regular plurals</h3>
<p>Add <b>-s</b> (<i>book, books</i>), or <b>-es</b> after -s, -sh, -ch, -x (<i>box, boxes</i>). A consonant + y becomes <b>-ies</b> (<i>city, cities</i>).</p>
<h3>Irregular plurals</h3>
<p><i>man, men; woman, women; child, children; foot, feet; mouse, mice</i></p>
<h3>Examples</h3>
<p><span style="color: #000080;">Two children are playing with the boxes.</span></p>'),
(13, 'Sentence Structure', 0, 0, 0, '', NULL),
(14, 'Conditionals', 13, 1, 1, '',
'<h3>First conditional</h3>
<p><b>If</b> + present simple, <b>will</b> + base verb: a real possibility in the future.</p>
<p><span style="color: #000080;">If it rains tomorrow, we will stay at home.</span></p>
<h3>Second conditional</h3>
<p><b>If</b> + past simple, <b>would</b> + base verb: an imaginary situation.</p>
<p><span style="color: #000080;">If I had more time, I would learn the piano.</span></p>'),
(15, 'Passive Voice', 13, 1, 1, '',
'<h3>Form</h3>
<p><b>be</b> in the right tense + past participle. Add <b>by</b> + agent only when it matters.</p>
<h3>Use</h3>
<p>When the action is more important than who does it.</p>
<h3>Examples</h3>
<p><span style="color: #000080;">English is spoken in many countries.</span><br>
<span style="color: #000080;">The bridge was built in 1990.</span><br>
<span style="color: #000080;">The letters are delivered every morning.</span></p>'),
(16, 'Reported Speech', 13, 1, 0, '',
'<h3>Changing the tense</h3>
<p>After a past reporting verb, the tense usually moves one step back: present simple becomes past simple, <b>will</b> becomes <b>would</b>.</p>
<h3>Examples</h3>
<p>"I am tired." &rarr; <span style="color: #000080;">She said that she was tired.</span><br>
"I will help you." &rarr; <span style="color: #000080;">He said that he would help me.</span></p>'),
(17, 'Modal Verbs', 13, 1, 1, '',
'<h3>Form</h3>
<p>Modal + base verb, with no <b>-s</b> and no <b>do</b>: <i>she can swim, can she swim?</i></p>
<h3>Meanings</h3>
<ul><li><b>can / could</b>: ability, permission</li><li><b>must</b>: obligation</li><li><b>should</b>: advice</li><li><b>might</b>: possibility</li></ul>
<h3>Examples</h3>
<p><span style="color: #000080;">You must wear a seatbelt.</span><br>
<span style="color: #000080;">You should see a doctor.</span></p>'),
(18, 'Relative Clauses', 13, 1, 0, '',
'<h3>Relative pronouns</h3>
<ul><li><b>who</b> for people</li><li><b>which</b> for things</li><li><b>where</b> for places</li><li><b>whose</b> for possession</li></ul>
<h3>Examples</h3>
<p><span style="color: #000080;">The woman who lives next door is a nurse.</span><br>
<span style="color: #000080;">This is the town where I was born.</span><br>
<span style="color: #000080;">That''s the man whose car was stolen.</span></p>'),
(19, 'Question Tags', 0, 1, 1, '',
'<h3>Form</h3>
<p>A positive sentence takes a negative tag; a negative sentence takes a positive tag. The tag repeats the auxiliary verb.</p>
<h3>Examples</h3>
<p><span style="color: #000080;">You are a student, aren''t you?</span><br>
<span style="color: #000080;">She doesn''t eat meat, does she?</span><br>
<span style="color: #000080;">They went home, didn''t they?</span></p>');

-- Practice tab: consecutive rows with the same subjectid form one group, named by the first
-- row's subjectName; each row is one "Practice N" quiz whose questions have question.lv = level.
CREATE TABLE subject (
    _id INTEGER PRIMARY KEY,
    subjectName TEXT,
    subjectid INTEGER,
    level INTEGER,
    isDone INTEGER DEFAULT 0
);

INSERT INTO subject (_id, subjectName, subjectid, level, isDone) VALUES
(1, 'Present Simple', 1, 1, 1),
(2, 'Present Simple', 1, 2, 0),
(3, 'Past Simple', 2, 3, 0),
(4, 'Past Simple', 2, 4, 1),
(5, 'Articles and Quantifiers', 3, 5, 0),
(6, 'Articles and Quantifiers', 3, 6, 0);

-- Subject quiz questions. Q (encrypted) is the question; A1-A4 the options; A5 the right
-- answer, equal to one of the options.
CREATE TABLE question (
    _id INTEGER PRIMARY KEY,
    lv INTEGER,
    Q BLOB,
    A1 TEXT,
    A2 TEXT,
    A3 TEXT,
    A4 TEXT,
    A5 TEXT
);

INSERT INTO question (_id, lv, Q, A1, A2, A3, A4, A5) VALUES
(1, 1, 'She ____ to school every day.', 'go', 'goes', 'going', 'gone', 'goes'),
(2, 1, 'They usually ____ coffee in the morning.', 'drink', 'drinks', 'drinking', 'to drink', 'drink'),
(3, 1, '____ he speak French?', 'Do', 'Does', 'Is', 'Are', 'Does'),
(4, 2, 'My brother ____ like fish.', 'don''t', 'doesn''t', 'isn''t', 'not', 'doesn''t'),
(5, 2, 'Water ____ at 100 degrees Celsius.', 'boil', 'boils', 'is boil', 'boiling', 'boils'),
(6, 2, 'How often ____ you visit your grandparents?', 'do', 'does', 'are', 'is', 'do'),
(7, 3, 'We ____ a great film last night.', 'see', 'saw', 'seen', 'seeing', 'saw'),
(8, 3, 'Did you ____ the email yesterday?', 'send', 'sent', 'sending', 'sends', 'send'),
(9, 3, 'She ____ at home when I called yesterday.', 'isn''t', 'wasn''t', 'weren''t', 'didn''t', 'wasn''t'),
(10, 4, 'They ____ to Spain two years ago.', 'go', 'goes', 'went', 'gone', 'went'),
(11, 4, 'I ____ my keys this morning and found them at lunchtime.', 'lose', 'lost', 'losed', 'loses', 'lost'),
(12, 4, 'When ____ you arrive yesterday?', 'did', 'do', 'does', 'are', 'did'),
(13, 5, 'He wants to be ____ doctor.', 'a', 'an', 'some', 'any', 'a'),
(14, 5, 'I''m eating ____ apple.', 'a', 'an', 'some', 'many', 'an'),
(15, 5, '____ sun rises in the east.', 'A', 'An', 'The', 'Some', 'The'),
(16, 6, 'I need ____ information about the trip.', 'a', 'an', 'some', 'many', 'some'),
(17, 6, 'He has ____ umbrella in his bag.', 'a', 'an', 'much', 'many', 'an'),
(18, 6, 'There aren''t ____ eggs left.', 'some', 'any', 'much', 'a', 'any');

-- Collection Practice tab: consecutive rows with the same lv form one group (1 Beginner,
-- 2 Intermediate, 3 Upper Intermediate); each row's quiz has the question2 rows with its slv.
CREATE TABLE HomeQuestion2 (
    _id INTEGER PRIMARY KEY,
    name TEXT,
    lv INTEGER,
    slv INTEGER,
    isDone INTEGER DEFAULT 0
);

INSERT INTO HomeQuestion2 (_id, name, lv, slv, isDone) VALUES
(1, 'Prepositions of Time', 1, 1, 1),
(2, 'Can and Can''t', 1, 2, 0),
(3, 'Comparatives', 2, 3, 1),
(4, 'Present Perfect or Past Simple', 2, 4, 0),
(5, 'First Conditional', 3, 5, 1),
(6, 'Passive Voice', 3, 6, 0);

-- Collection quiz questions: Q (encrypted), options A1-A4, right answer A5.
CREATE TABLE question2 (
    _id INTEGER PRIMARY KEY,
    slv INTEGER,
    Q BLOB,
    A1 TEXT,
    A2 TEXT,
    A3 TEXT,
    A4 TEXT,
    A5 TEXT
);

INSERT INTO question2 (_id, slv, Q, A1, A2, A3, A4, A5) VALUES
(1, 1, 'The shop opens ____ 9 o''clock.', 'at', 'on', 'in', 'for', 'at'),
(2, 1, 'My birthday is ____ May.', 'at', 'on', 'in', 'for', 'in'),
(3, 1, 'We have a test ____ Monday.', 'at', 'on', 'in', 'for', 'on'),
(4, 2, 'Penguins ____ fly, but they can swim very well.', 'can', 'can''t', 'cans', 'to can', 'can''t'),
(5, 2, '____ you swim?', 'Can', 'Do can', 'Cans', 'To can', 'Can'),
(6, 2, 'She can ____ the guitar very well.', 'play', 'plays', 'playing', 'to play', 'play'),
(7, 3, 'An elephant is ____ than a horse.', 'big', 'bigger', 'biggest', 'more big', 'bigger'),
(8, 3, 'This book is ____ than that one.', 'interesting', 'more interesting', 'most interesting', 'interestinger', 'more interesting'),
(9, 3, 'My car is ____ than yours.', 'good', 'better', 'best', 'more good', 'better'),
(10, 4, 'I ____ to Paris three times in my life.', 'have been', 'was being', 'am', 'had be', 'have been'),
(11, 4, 'She ____ her homework yesterday.', 'has finished', 'finished', 'finishes', 'have finished', 'finished'),
(12, 4, '____ you ever eaten sushi?', 'Did', 'Have', 'Has', 'Were', 'Have'),
(13, 5, 'If it rains tomorrow, we ____ at home.', 'will stay', 'would stay', 'stayed', 'staying', 'will stay'),
(14, 5, 'If you ____ hard, you will pass the exam.', 'study', 'will study', 'studied', 'studying', 'study'),
(15, 5, 'She will be angry if you ____ late again.', 'are', 'will be', 'were', 'be', 'are'),
(16, 6, 'This bridge ____ in 1990.', 'built', 'was built', 'is build', 'has build', 'was built'),
(17, 6, 'English ____ in many countries.', 'speaks', 'is spoken', 'spoken', 'is speaking', 'is spoken'),
(18, 6, 'The letters ____ every morning.', 'deliver', 'are delivered', 'is delivered', 'delivering', 'are delivered');

-- General Practice tab: one row per "General Practice <_id>"; its quiz has practice.lv = _id.
CREATE TABLE practiceHome (
    _id INTEGER PRIMARY KEY,
    isDone INTEGER DEFAULT 0
);

INSERT INTO practiceHome (_id, isDone) VALUES
(1, 1),
(2, 0),
(3, 0),
(4, 1);

-- General quiz questions: q (encrypted), options a1-a4, right answer a5, explanation a6
-- (encrypted), shown after a right answer.
CREATE TABLE practice (
    _id INTEGER PRIMARY KEY,
    lv INTEGER,
    q BLOB,
    a1 TEXT,
    a2 TEXT,
    a3 TEXT,
    a4 TEXT,
    a5 TEXT,
    a6 BLOB
);

INSERT INTO practice (_id, lv, q, a1, a2, a3, a4, a5, a6) VALUES
(1, 1, 'Look! It ____ outside.', 'rains', 'is raining', 'rained', 'has rain', 'is raining',
 'Use the present continuous for something happening now. "Look!" shows that it is happening at this moment.'),
(2, 1, 'I ____ him since 2015.', 'know', 'knew', 'have known', 'am knowing', 'have known',
 'Use the present perfect with "since" for a state that started in the past and is still true.'),
(3, 1, 'While I ____ dinner, the phone rang.', 'cooked', 'was cooking', 'am cooking', 'cook', 'was cooking',
 'The past continuous describes the longer action; the past simple describes the short action that interrupted it.'),
(4, 2, 'You ____ wear a seatbelt in a car. It''s the law.', 'must', 'might', 'would', 'could', 'must',
 '"Must" expresses an obligation, such as a rule or a law.'),
(5, 2, 'It''s cold outside. You ____ take a coat.', 'should', 'shouldn''t', 'mustn''t', 'can''t', 'should',
 '"Should" gives advice: it is a good idea to take a coat.'),
(6, 2, 'I ____ swim when I was five.', 'could', 'can', 'must', 'should', 'could',
 '"Could" is the past form of "can" for an ability in the past.'),
(7, 3, 'There isn''t ____ milk in the fridge.', 'some', 'any', 'many', 'a', 'any',
 'Use "any" in negative sentences and in most questions.'),
(8, 3, 'How ____ apples do you need?', 'much', 'many', 'any', 'lot', 'many',
 '"Many" goes with plural countable nouns: apples can be counted.'),
(9, 3, 'She has ____ friends, so she is never lonely.', 'a lot of', 'much', 'a little', 'any', 'a lot of',
 '"A lot of" works with plural countable nouns in positive sentences.'),
(10, 4, 'The woman ____ lives next door is a nurse.', 'who', 'which', 'where', 'whose', 'who',
 'Use "who" for people.'),
(11, 4, 'This is the town ____ I was born.', 'which', 'who', 'where', 'whose', 'where',
 'Use "where" for places.'),
(12, 4, 'That''s the man ____ car was stolen.', 'who', 'whose', 'which', 'where', 'whose',
 '"Whose" shows possession: the car belongs to the man.');

-- Irregular verbs: tab, activity, search, viewer, bookmarks. The letter cards filter on V1.
-- P3nd (third person singular), Gerund and def (HTML meaning) are encrypted.
CREATE TABLE Irrverbs (
    _id INTEGER PRIMARY KEY,
    V1 TEXT,
    V2 TEXT,
    V3 TEXT,
    P3nd BLOB,
    Gerund BLOB,
    def BLOB,
    isbookmark INTEGER DEFAULT 0,
    isremmembered INTEGER DEFAULT 0
);

INSERT INTO Irrverbs (_id, V1, V2, V3, P3nd, Gerund, def, isbookmark, isremmembered) VALUES
(1, 'be', 'was/were', 'been', 'is', 'being', '<b>to exist</b>; to have a quality or a state. <i>She is tired.</i>', 1, 1),
(2, 'become', 'became', 'become', 'becomes', 'becoming', '<b>to start to be</b>. <i>He became a teacher.</i>', 1, 1),
(3, 'begin', 'began', 'begun', 'begins', 'beginning', '<b>to start</b>. <i>The lesson began at nine.</i>', 0, 0),
(4, 'break', 'broke', 'broken', 'breaks', 'breaking', '<b>to separate into pieces</b>. <i>I broke a glass.</i>', 1, 0),
(5, 'bring', 'brought', 'brought', 'brings', 'bringing', '<b>to take something or someone with you</b> to a place. <i>Bring your book tomorrow.</i>', 1, 0),
(6, 'buy', 'bought', 'bought', 'buys', 'buying', '<b>to get something by paying</b> for it. <i>We bought a new sofa.</i>', 1, 0),
(7, 'catch', 'caught', 'caught', 'catches', 'catching', '<b>to take hold of</b> something moving. <i>She caught the ball.</i>', 1, 1),
(8, 'choose', 'chose', 'chosen', 'chooses', 'choosing', '<b>to decide which one you want</b>. <i>Have you chosen a film?</i>', 1, 0),
(9, 'come', 'came', 'come', 'comes', 'coming', '<b>to move towards</b> the speaker. <i>Come here, please.</i>', 0, 0),
(10, 'do', 'did', 'done', 'does', 'doing', '<b>to perform an action</b>. <i>I did my homework.</i>', 1, 1),
(11, 'dream', 'dreamed/dreamt', 'dreamed/dreamt', 'dreams', 'dreaming', '<b>to see pictures in your mind while you sleep</b>. <i>I dreamt about the sea.</i>', 1, 0),
(12, 'drink', 'drank', 'drunk', 'drinks', 'drinking', '<b>to take liquid into your mouth</b> and swallow it. <i>He drank some water.</i>', 1, 0),
(13, 'eat', 'ate', 'eaten', 'eats', 'eating', '<b>to put food in your mouth</b> and swallow it. <i>We ate pasta.</i>', 0, 0),
(14, 'fall', 'fell', 'fallen', 'falls', 'falling', '<b>to go down to the ground</b> suddenly. <i>The leaves fell from the tree.</i>', 1, 0),
(15, 'get', 'got', 'got/gotten', 'gets', 'getting', '<b>to receive or obtain</b>. <i>I got a letter today.</i>', 1, 1),
(16, 'give', 'gave', 'given', 'gives', 'giving', '<b>to hand something to someone</b>. <i>She gave me a present.</i>', 1, 0),
(17, 'go', 'went', 'gone', 'goes', 'going', '<b>to move to another place</b>. <i>They went home early.</i>', 1, 1),
(18, 'write', 'wrote', 'written', 'writes', 'writing', '<b>to make words on paper or a screen</b>. <i>He wrote an email.</i>', 0, 0);

-- Idioms: tab, activity, search, viewer, bookmarks. The letter cards filter on keyword.
-- flag is the bookmark. meaning and example (HTML) are encrypted; an empty example hides its label.
CREATE TABLE idioms (
    _id INTEGER PRIMARY KEY,
    keyword TEXT,
    meaning BLOB,
    example BLOB,
    isremember INTEGER DEFAULT 0,
    flag INTEGER DEFAULT 0
);

INSERT INTO idioms (_id, keyword, meaning, example, isremember, flag) VALUES
(1, 'a piece of cake', 'something <b>very easy</b> to do', 'The test was <i>a piece of cake</i>; I finished it in ten minutes.', 1, 1),
(2, 'at the drop of a hat', '<b>immediately</b>, without stopping to think', 'He will help his friends <i>at the drop of a hat</i>.', 0, 1),
(3, 'beat around the bush', 'to <b>avoid saying something directly</b>', 'Stop <i>beating around the bush</i> and tell me what happened.', 1, 1),
(4, 'bite the bullet', 'to <b>make yourself do something unpleasant</b> that cannot be avoided', 'I hate the dentist, but I <i>bit the bullet</i> and booked an appointment.', 0, 1),
(5, 'break the ice', 'to <b>help people relax</b> when they first meet', 'The teacher played a game to <i>break the ice</i> on the first day.', 1, 1),
(6, 'call it a day', 'to <b>stop working</b> for now', 'We have been painting for hours, so let''s <i>call it a day</i>.', 0, 0),
(7, 'cost an arm and a leg', 'to be <b>very expensive</b>', 'That new phone <i>costs an arm and a leg</i>.', 1, 1),
(8, 'cut corners', 'to do something <b>cheaply or carelessly</b> to save time or money', 'The builders <i>cut corners</i>, and now the roof leaks.', 0, 1),
(9, 'get out of hand', 'to <b>become impossible to control</b>', 'The party <i>got out of hand</i> when too many people arrived.', 0, 1),
(10, 'hit the books', 'to <b>study hard</b>', 'My exams start next week, so I need to <i>hit the books</i>.', 1, 1),
(11, 'hit the sack', 'to <b>go to bed</b>', 'I''m exhausted; I''m going to <i>hit the sack</i>.', 0, 0),
(12, 'let the cat out of the bag', 'to <b>reveal a secret</b> by mistake', 'Tom <i>let the cat out of the bag</i> about the surprise party.', 0, 1),
(13, 'miss the boat', 'to <b>lose a chance</b> by being too slow', 'The tickets sold out in an hour, and we <i>missed the boat</i>.', 0, 1),
(14, 'once in a blue moon', '<b>very rarely</b>', 'My brother lives abroad, so I see him <i>once in a blue moon</i>.', 0, 1),
(15, 'on the fence', '<b>undecided</b> between two choices', 'I''m still <i>on the fence</i> about which course to take.', 0, 0),
(16, 'pull someone''s leg', 'to <b>joke</b> by telling someone something untrue', 'Don''t worry, I''m only <i>pulling your leg</i>.', 0, 1),
(17, 'spill the beans', 'to <b>tell a secret</b>', 'Come on, <i>spill the beans</i>! Where are we going?', 1, 1),
(18, 'under the weather', '<b>slightly ill</b>', '', 0, 0);

-- Phrasal verbs: tab, activity, search, viewer, bookmarks. The letter cards filter on phverbs.
-- flag is the bookmark. meaning and example (plain text) are encrypted.
CREATE TABLE phrasalverbs (
    _id INTEGER PRIMARY KEY,
    phverbs TEXT,
    meaning BLOB,
    example BLOB,
    isremember INTEGER DEFAULT 0,
    flag INTEGER DEFAULT 0
);

INSERT INTO phrasalverbs (_id, phverbs, meaning, example, isremember, flag) VALUES
(1, 'break down', 'to stop working (a machine or a car)', 'Our car broke down on the motorway.', 1, 1),
(2, 'bring up', 'to care for a child until it is an adult', 'She was brought up by her grandparents.', 0, 1),
(3, 'call off', 'to cancel', 'They called off the match because of the rain.', 1, 1),
(4, 'carry on', 'to continue', 'Carry on reading until the bell rings.', 0, 1),
(5, 'come across', 'to find something by chance', 'I came across an old photo in a drawer.', 0, 0),
(6, 'figure out', 'to understand or solve something', 'I can''t figure out how this machine works.', 1, 1),
(7, 'get along', 'to have a friendly relationship', 'I get along well with my neighbours.', 0, 1),
(8, 'give up', 'to stop doing something, often a habit', 'He gave up smoking last year.', 1, 1),
(9, 'look after', 'to take care of', 'Can you look after my cat this weekend?', 0, 1),
(10, 'look up', 'to search for information', 'Look up the word in a dictionary.', 0, 1),
(11, 'make up', 'to invent a story or an excuse', 'She made up an excuse for being late.', 0, 0),
(12, 'put off', 'to postpone', 'Don''t put off your homework until Sunday night.', 1, 1),
(13, 'run out of', 'to have no more of something', 'We have run out of milk.', 0, 1),
(14, 'set up', 'to start a business or an organisation', 'They set up a small company in 2020.', 0, 1),
(15, 'take off', 'to leave the ground (a plane)', 'The plane took off on time.', 1, 1),
(16, 'turn down', 'to refuse an offer', 'He turned down the job because the pay was low.', 0, 0),
(17, 'wake up', 'to stop sleeping', 'I usually wake up at seven.', 0, 1),
(18, 'work out', 'to exercise to keep fit', 'She works out at the gym three times a week.', 0, 0);
